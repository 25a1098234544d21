/*
 * Drives a nickname edit end to end. It logs in, taps the mine tab's edit icon and checks that
 * PersonalInfoActivity is started, then builds that activity from the captured intent. An empty
 * nickname is refused with a toast. A new nickname gives 保存成功 and finishes the screen. The
 * server's user row then holds the new name, and the same mine view, which is kept from before the
 * edit, shows it too.
 */
package draravo.hefei.ah.com.draravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import draravo.hefei.ah.com.draravo.activity.PersonalInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 14: editing the nickname from the mine tab's edit icon. */
public class PersonalInfoTest extends AppTestBase {

    @Test
    public void editNicknameUpdatesServerAndMineTab() throws Exception {
        loginAs("13800000001");
        MainActivity main = openMain();
        View mine = MineTest.mine(main).getView();
        // Earlier starts from openMain are cleared, so MineTest.started returns the intent fired
        // by the edit icon.
        shadowOf(main).clearNextStartedActivities();
        mine.findViewById(R.id.fragment_mine_edit).performClick();
        Intent edit = MineTest.started(main);
        assertEquals(PersonalInfoActivity.class.getName(), MineTest.name(edit));

        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, edit).setup().get();
        EditText nickname = info.findViewById(R.id.activity_personal_info_nickname);
        // The prefilled value comes from the server's record for this account, so the field starts
        // non-empty.
        assertEquals("用户0001", nickname.getText().toString());
        nickname.setText("");
        info.findViewById(R.id.activity_personal_info_btn).performClick();
        waitForToast("请输入昵称");

        nickname.setText("刘先生");
        info.findViewById(R.id.activity_personal_info_btn).performClick();
        waitForToast("保存成功");
        assertTrue(info.isFinishing());
        // The backend row with userid 11 is the one this test expects to hold the logged-in
        // account's nickname.
        assertEquals("刘先生", MineTest.row("users", "userid", "11").get("nickname").getAsString());
        assertEquals("刘先生", ((TextView) mine.findViewById(R.id.fragment_mine_user_name)).getText().toString());
    }
}
