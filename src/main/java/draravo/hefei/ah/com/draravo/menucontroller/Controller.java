/*
 * Turns a home-menu click into events for the worker-kind screen and finds the matching entry in
 * the left list. postActionEvent maps the menu's category title to an Action constant. It posts
 * Action.Action_Kind at once, then posts a MenuAction with that action and title 300 ms later on
 * the application handler. A receiver can pass that MenuAction to dealActionPosition to get the
 * index of the left-list item with the same title.
 */
package draravo.hefei.ah.com.draravo.menucontroller;

import de.greenrobot.event.EventBus;

import java.util.List;

import draravo.hefei.ah.com.draravo.application.LFWApplication;
import draravo.hefei.ah.com.draravo.constans.Action;
import draravo.hefei.ah.com.draravo.model.HomeMenuModel;
import draravo.hefei.ah.com.draravo.model.WorkerKindLeftModel;
import draravo.hefei.ah.framework.utils.StringTools;

public class Controller {
    /**
     * 主页菜单点击事件后的逻辑
     * @param menu 菜单信息
     */
    public static void postActionEvent(HomeMenuModel.HomeMenu menu) {
        final MenuAction menuAction = new MenuAction();
        // The empty default matters: a title that matches no case leaves action empty, and then
        // neither event is posted.
        String action = "";
        // A switch on a String throws NullPointerException if getCategory_title returns null.
        switch (menu.getCategory_title()) {
            case "瓦工":
                action = Action.Action_Kind_Tile_Worker;
                break;
            case "木工":
                action = Action.Action_Kind_Carpentry;
                break;
            case "水电工":
                action = Action.Action_Kind_Plumber_And_Electrician;
                break;
            case "保洁工":
                action = Action.Action_Kind_Cleaners;
                break;
            case "拆除工":
                action = Action.Action_Kind_Dismantling;
                break;
            case "杂工":
                action = Action.Action_Kind_Backman;
                break;
            case "打孔":
                action = Action.Action_Kind_Punching;
                break;
            case "监理":
                action = Action.Action_Kind_Supervisor;
                break;
            case "设计师":
                action = Action.Action_Kind_Designer;
                break;
            case "油漆工":
                action = Action.Action_Kind_Painter;
                break;
            case "防水堵漏":
                action = Action.Action_Kind_Waterproofing_And_Plugging;
                break;
            case "疏通下水":
                action = Action.Action_Kind_Dredge_The_Water;
                break;
            case "验房师":
                action = Action.Action_Kind_Room_Inspector;
                break;
            case "橱柜安装":
                action = Action.Action_Kind_Cabinet_Installation;
                break;
            case "家具安装":
                action = Action.Action_Kind_Furniture_Installation;
                break;
            case "地板安装":
                action = Action.Action_Kind_Floor_Installation;
                break;
            case "瓷砖美缝":
                action = Action.Action_Kind_Tile_Beauty_Seam;
                break;
            case "灯具安装":
                action = Action.Action_Kind_Lighting_Installation;
                break;
        }
        if (StringTools.isNotEmpty(action)) {
            menuAction.action = action;//设置行为
            menuAction.title = menu.getCategory_title();//设置标题
            // Action_Kind goes out immediately and the MenuAction only after the 300 ms delay, so
            // subscribers always see them in that order.
            EventBus.getDefault().post(Action.Action_Kind);
            // The final local menuAction is captured by the Runnable, so the delayed post carries
            // the action and title set just above.
            LFWApplication.getLfwApplication().getApplicationHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(menuAction);//发送菜单变化消息
                }
            }, 300);
        }
    }

    /**
     * 处理点击事件后的逻辑
     * @return 标题相同的条目位置，没有则为-1
     */
    public static int dealActionPosition(List<WorkerKindLeftModel.WorkerKindLeft> lefts, MenuAction action) {
        // Linear scan that returns the first index whose category title equals action.title. For
        // example, titles [瓦工, 木工] with title 木工 give 1; an empty list or no match gives -1.
        int i = 0;
        int position = -1;
        for (WorkerKindLeftModel.WorkerKindLeft left : lefts) {
            // action.title is the receiver of equals, so a null title in the list simply fails to
            // match; a null action.title would throw.
            if (action.title.equals(left.getCategory_title())) {
                position = i;
                break;
            }
            i++;
        }
        return position;
    }
}
