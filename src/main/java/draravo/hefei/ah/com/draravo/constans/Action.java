/*
 * String constants used as identifiers. Each value is equal to its own name, so no two collide and
 * a received string can be matched to a constant with equals. They fall into groups: location
 * change, main and kind, one constant per trade in the Action_Kind_ series, order refresh, and
 * push of messages and evaluations.
 */
package draravo.hefei.ah.com.draravo.constans;

public class Action {

    public static final String Location_Change = "Location_Change";

    public static final String Action_Main = "Action_Main";

    public static final String Action_Kind = "Action_Kind";

    /**
     * There are eighteen Action_Kind_ trade constants and eighteen names in Config.kindOfWorker,
     * declared in different orders, so a position in one list does not give the matching entry in
     * the other.
     */
    public static final String Action_Kind_Carpentry = "Action_Kind_Carpentry";//木工
    public static final String Action_Kind_Tile_Worker = "Action_Kind_Tile_Worker";//瓦工
    public static final String Action_Kind_Punching = "Action_Kind_Punching";//打孔
    public static final String Action_Kind_Supervisor = "Action_Kind_Supervisor";//监理
    public static final String Action_Kind_Room_Inspector = "Action_Kind_Room_Inspector";//验房
    public static final String Action_Kind_Backman = "Action_Kind_Backman";
    public static final String Action_Kind_Dredge_The_Water = "Action_Kind_Dredge_The_Water";//下水疏通
    public static final String Action_Kind_Designer = "Action_Kind_Designer";//设计师
    public static final String Action_Kind_Plumber_And_Electrician = "Action_Kind_Plumber_And_Electrician";//水电工
    public static final String Action_Kind_Dismantling = "Action_Kind_Dismantling";//拆除工
    public static final String Action_Kind_Cleaners = "Action_Kind_Cleaners";//保洁工
    public static final String Action_Kind_Painter = "Action_Kind_Painter";//油漆工

    public static final String Action_Kind_Waterproofing_And_Plugging = "Action_Kind_Waterproofing_And_Plugging";//防水堵漏
    public static final String Action_Kind_Tile_Beauty_Seam = "Action_Kind_Tile_Beauty_Seam";//瓷砖美缝

    public static final String Action_Kind_Furniture_Installation = "Action_Kind_Furniture_Installation";//家具安装
    public static final String Action_Kind_Floor_Installation = "Action_Kind_Floor_Installation";//地板安装
    public static final String Action_Kind_Lighting_Installation = "Action_Kind_Lighting_Installation";//灯具安装
    public static final String Action_Kind_Cabinet_Installation = "Action_Kind_Cabinet_Installation";//橱柜安装

    public static final String Action_Refresh_Order = "Action_Refresh_Order";

    public static final String Push_Message="Push_Message";
    public static final String Push_Evaluate="Push_Evaluate";
}
