/*
 * Walks a guest player through linking to an email account, both from the settings screen and from
 * the game's link call. It checks the screens shown and what the standin Accounts and StoveServer
 * classes recorded. guestWithCharacter builds the common start: a fresh guest on the server,
 * logged in by refresh token, with a character added and selected. Tests then drive the link UI by
 * its shown strings and view names, and answer AlertDialogs found through ShadowDialog. Last, they
 * read the game's result from driver.nextResult and the session state from Stove.
 */
package com.fenvozo.stovesdk.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.caltabex.astove.wbb.AppDriver;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.fragment.ConnectOverwriteFragment;
import com.fenvozo.stovesdk.fragment.LoadAccountFragment;
import com.fenvozo.stovesdk.fragment.LoadAccountLoginByEmailFragment;
import com.fenvozo.stovesdk.plugin.StoveSDKPluginActivity;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.AccountOps;
import standin.Accounts;
import standin.StoveServer;

/** A guest links its game to an email account, from the settings and from the game's call. */
@RunWith(RobolectricTestRunner.class)
public class LinkAccountTest {
    private final AppDriver driver = new AppDriver();
    /**
     * Incremented once per guest and added to every generated character number. Two calls whose
     * nanoTime values share the same low digits still get different numbers.
     */
    private static int made;

    /** A guest logged in as the program does (its refresh token, then auto login), with a character set. */
    private long guestWithCharacter() throws Exception {
        // A normal login happens first. It is then logged out, so the guest below starts from
        // nothing but its stored refresh token and login type.
        driver.loginNewAccount();
        Application app = RuntimeEnvironment.getApplication();
        Stove.logout(app);
        // Joined with no email and an empty password. The third argument matches the account type
        // the session later reports, 0 here and 1 for the email accounts below.
        Accounts.Account guest = Accounts.join(null, "", 0);
        StoveShare.setLoginRefreshToken(app, Accounts.issueRefreshToken(guest));
        StoveShare.setLoginType(app, 0);
        // Cleared so that the answer read by invoke(1) is the login's own.
        UnityPlayer.messages.clear();
        assertEquals(0, driver.invoke(1, null).getInt("return_code"));
        // Worked example: nanoTime % 10000 = 1234 and made becoming 1 give 8100000 + 12340 + 1 =
        // 8112341. The value always falls between 8100001 and about 8199990 plus made.
        long characterNo = 8100000 + System.nanoTime() % 10000 * 10 + (++made);
        // The character is created on the server under the guest's member number and the current
        // game id. invoke(7) then selects it with the same number, name and world.
        AccountOps.addCharacter(guest.memberNo, characterNo, "Guesthero" + characterNo, "world1", OnlineSetting.getInstance().getGameId());
        assertEquals(0, driver.invoke(7, new JSONObject().put("character_no", characterNo).put("character_name", "Guesthero" + characterNo)
                .put("world_id", "world1").toString()).getInt("return_code"));
        // Confirms the session really is the guest type before any link changes it.
        assertEquals(0, Stove.getAccountType());
        return characterNo;
    }

    private static AlertDialog alert() {
        // ShadowDialog keeps the latest dialog even after it is dismissed, so it is returned only
        // while it is still an AlertDialog that is showing. Callers that chain getButton on a null
        // get a NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Taps the settings row that shows this text (the row, not its label, takes the tap). */
    private void tapRow(String text) throws Exception {
        android.view.View view = driver.find(text);
        // Climbs from the text view to the nearest ancestor with a click listener. The text must
        // sit inside a clickable row, or the climb runs past the view tree.
        while (!view.hasOnClickListeners()) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
        driver.settle();
    }

    /** Taps the image button that this label is shown under (the button is the view added before it). */
    private void tapButtonOver(String label) throws Exception {
        android.view.View view = driver.find(label);
        android.view.ViewGroup parent = (android.view.ViewGroup) view.getParent();
        // The button is taken as the sibling just before the label, so the label must not be its
        // parent's first child.
        parent.getChildAt(parent.indexOfChild(view) - 1).performClick();
        driver.settle();
    }

    /**
     * Collects the text of every shown TextView, one per line, in depth-first order. Hidden text
     * views add nothing, but their children are still walked.
     */
    private static String shownText(android.view.View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                text.append(shownText(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private void loginOnTheLinkScreen(String email) throws Exception {
        // Precondition: the email login screen of the link flow must already be visible. The
        // message shows the fragment actually found when it is not.
        assertTrue(String.valueOf(driver.visibleFragment()), driver.visibleFragment() instanceof LoadAccountLoginByEmailFragment);
        driver.type(driver.top().getString(R.string.settingswitchregular_ui_input_email), email);
        driver.type(driver.top().getString(R.string.settingswitchregular_ui_input_password), "password1");
        driver.tap(driver.top().getString(R.string.settingswitchregular_ui_button_confirm));
    }

    @Test
    public void guestLinksFromTheSettingsToAnEmailAccountWithoutCharacters() throws Exception {
        long characterNo = guestWithCharacter();
        long guestNo = Stove.getMemberNo();
        // An email account of type 1 with no characters, so linking needs no overwrite choice.
        Accounts.Account target = Accounts.join("link" + System.nanoTime() + "@example.com", "password1", 1);

        // ui_num 4 opens the settings screen that holds the link row.
        StoveSDKPluginActivity.invoke(4, "{\"ui_num\":4}");
        driver.settle();
        tapRow(driver.top().getString(R.string.setting_ui_button_stovelink));
        assertTrue(String.valueOf(driver.visibleFragment()), driver.visibleFragment() instanceof LoadAccountFragment);
        tapButtonOver(driver.top().getString(R.string.stovelink_ui_button_email));
        loginOnTheLinkScreen(target.memberId);

        // the account has no characters: linked at once (link_type OLD), then told
        assertEquals("OLD", StoveServer.last("/member/v3/link_account").json().getString("link_type"));
        AlertDialog done = alert();
        assertEquals(driver.top().getString(R.string.stovelink_alert_notice_all_game_link), org.robolectric.Shadows.shadowOf(done).getMessage().toString());
        // The link is already done on the server. The positive button only closes the notice, and
        // the game's result comes after it.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();

        // The guest member no longer exists, its character now belongs to the target, and the
        // session has become the email account.
        assertNull(Accounts.byMemberNo(guestNo));
        assertEquals(characterNo, target.characters.getJSONObject(0).getLong("nickname_no"));
        assertEquals(1, Stove.getAccountType());
        assertEquals(target.memberId, Stove.getAccountInfo().getMember_id());
        JSONObject result = driver.nextResult();
        assertEquals(0, result.getInt("return_code"));
    }

    @Test
    public void linkingToAnAccountWithCharactersShowsBothAndAsksBeforeOverwriting() throws Exception {
        long characterNo = guestWithCharacter();
        Accounts.Account target = Accounts.join("load" + System.nanoTime() + "@example.com", "password1", 1);
        AccountOps.addCharacter(target.memberNo, 9100001 + made, "Oldhero", "world1", OnlineSetting.getInstance().getGameId());
        AccountOps.addCharacter(target.memberNo, 9200001 + made, "Oldmage", "world2", OnlineSetting.getInstance().getGameId());

        // The game's own link call opens the email login screen directly, without the settings
        // screen.
        StoveSDKPluginActivity.invoke(36, "{\"account_type\":2}");
        driver.settle();
        loginOnTheLinkScreen(target.memberId);

        // both accounts are shown: the character to delete and the one that overwrites it
        assertTrue(driver.visibleFragment() instanceof ConnectOverwriteFragment);
        String deleted = ((TextView) driver.find("tv_delete_info")).getText().toString();
        String overwriting = ((TextView) driver.find("tv_overwrite_info")).getText().toString();
        assertTrue(deleted, deleted.contains("Oldhero"));
        assertTrue(overwriting, overwriting.contains("Guesthero" + characterNo));
        // The delete label ends with the number of the account's characters that would go, two
        // here.
        assertTrue(((TextView) driver.find("tv_delete_label")).getText().toString().endsWith("(2)"));
        // the two characters to delete, listed on their own screen
        driver.tap("bt_acc_old");
        assertTrue(driver.visibleFragment() instanceof com.fenvozo.stovesdk.fragment.ConnectCharacterInfoFragment);
        String listed = shownText(driver.top().getWindow().getDecorView());
        assertTrue(listed, listed.contains("Oldhero") && listed.contains("Oldmage"));
        driver.back();
        assertTrue(driver.visibleFragment() instanceof ConnectOverwriteFragment);
        // Counted before the overwrite button, so that only requests made after it are checked.
        int asked = StoveServer.requests.size();

        // asked first; cancelling keeps the account's character
        driver.tap("bt_overwrite");
        // Cancelling must send no link_account request and leave the account's first character
        // untouched.
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.settle();
        assertEquals("Oldhero", target.characters.getJSONObject(0).getString("nickname"));
        for (StoveServer.Request request : StoveServer.requests.subList(asked, StoveServer.requests.size())) {
            assertTrue(request.toString(), !request.path.startsWith("/member/v3/link_account"));
        }

        driver.tap("bt_overwrite");
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        // Agreeing links with link_type NEW, and both old characters are replaced by the guest's
        // single character.
        assertEquals("NEW", StoveServer.last("/member/v3/link_account").json().getString("link_type"));
        assertEquals(1, target.characters.length());
        assertEquals(characterNo, target.characters.getJSONObject(0).getLong("nickname_no"));
        // The second alert is the completion notice. The game's result arrives only after it is
        // closed.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        JSONObject result = driver.nextResult();
        assertEquals(36, result.getInt("api_id"));
        assertEquals(0, result.getInt("return_code"));
    }

    @Test
    public void guestRegistersANewEmailAccountInTheLinkFlow() throws Exception {
        long characterNo = guestWithCharacter();
        long guestNo = Stove.getMemberNo();
        String email = "register" + System.nanoTime() + "@example.com";

        StoveSDKPluginActivity.invoke(36, "{\"account_type\":2}");
        driver.settle();
        // The join button leads first to the agreement screen, and btn_finish then opens
        // registration.
        driver.tap(driver.top().getString(R.string.stovelink_ui_button_join));
        assertTrue(String.valueOf(driver.visibleFragment()), driver.visibleFragment() instanceof com.fenvozo.stovesdk.fragment.UserAgreeNewFragment);
        driver.tap("btn_finish");
        assertTrue(String.valueOf(driver.visibleFragment()), driver.visibleFragment() instanceof com.fenvozo.stovesdk.fragment.RegisterFragment);
        driver.type(driver.top().getString(R.string.settingswitchregular_ui_input_email), email);
        driver.type(driver.top().getString(R.string.settingswitchregular_ui_input_password), "secret1234");
        driver.type(driver.top().getString(R.string.settingswitchregular_ui_input_passwordretype), "secret1234");
        driver.tap(driver.top().getString(R.string.settingswitchregular_ui_button_confirm));

        // the server made the email account with the guest's character, and the guest is gone
        Accounts.Account account = Accounts.byMemberId(email);
        // The register request carries the guest's member number, which makes the new email
        // account take over the guest and its character.
        assertEquals(guestNo, StoveServer.last("/member/v2/register").json().getLong("member_no"));
        assertNull(Accounts.byMemberNo(guestNo));
        assertEquals(characterNo, account.characters.getJSONObject(0).getLong("nickname_no"));
        AlertDialog done = alert();
        assertEquals(driver.top().getString(R.string.stovelink_alert_notice_all_game_link), org.robolectric.Shadows.shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        JSONObject result = driver.nextResult();
        assertEquals(0, result.getInt("return_code"));
        // The session switches to the newly registered account, with type 1.
        assertEquals(account.memberNo, Stove.getMemberNo());
        assertEquals(1, Stove.getAccountType());
    }

    @Test
    public void characterLinkToAnAccountWithACharacterShowsBothAndOverwritesOnlyWhenAgreed() throws Exception {
        long characterNo = guestWithCharacter();
        String name = Stove.getAccountInfo().getAccount_nickname();
        Accounts.Account target = Accounts.join("charlink" + System.nanoTime() + "@example.com", "password1", 1);
        long oldNo = 9300001 + made;
        AccountOps.addCharacter(target.memberNo, oldNo, "Oldknight", "world1", OnlineSetting.getInstance().getGameId());

        // the launching zone's config turns the character link on (TRANSFER_CHARACTER "1")
        OnlineSetting.getInstance().getConfigInfo().put("TRANSFER_CHARACTER", "1");
        // The key is removed as soon as the login is sent, even when something fails. Only the
        // choice of the character-link route depends on it, and the rest of the flow runs with the
        // key gone.
        try {
            StoveSDKPluginActivity.invoke(4, "{\"ui_num\":4}");
            driver.settle();
            tapRow(driver.top().getString(R.string.setting_ui_button_character_link));
            assertTrue(driver.visibleFragment() instanceof LoadAccountFragment);
            tapButtonOver(driver.top().getString(R.string.stovelink_ui_button_email));
            loginOnTheLinkScreen(target.memberId);
        } finally {
            OnlineSetting.getInstance().getConfigInfo().remove("TRANSFER_CHARACTER");
        }

        // the account's character that would go, and the one that takes its place
        assertTrue(String.valueOf(driver.visibleFragment()), driver.visibleFragment() instanceof com.fenvozo.stovesdk.fragment.ConnectCharacterOverwriteFragment);
        String deleted = ((TextView) driver.find("tv_delete_info")).getText().toString();
        String overwriting = ((TextView) driver.find("tv_overwrite_info")).getText().toString();
        assertTrue(deleted, deleted.contains("Oldknight"));
        assertTrue(overwriting, overwriting.contains(name));

        // asked first, with the server's warning; cancelling sends nothing
        int asked = StoveServer.requests.size();
        driver.tap("bt_overwrite");
        // The confirmation text must include the target account's email.
        String warning = org.robolectric.Shadows.shadowOf(alert()).getMessage().toString();
        assertTrue(warning, warning.contains(target.memberId));
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.settle();
        for (StoveServer.Request request : StoveServer.requests.subList(asked, StoveServer.requests.size())) {
            assertTrue(request.toString(), !request.path.equals("/member/v3/character/overwrite"));
        }
        driver.tap("bt_overwrite");
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();

        // The overwrite request names the guest's character as the source and the account's old
        // character as the target, which it replaces.
        JSONObject sent = StoveServer.last("/member/v3/character/overwrite").json();
        assertEquals(characterNo, sent.getLong("source_character_no"));
        assertEquals(oldNo, sent.getLong("target_character_no"));
        assertEquals(1, target.characters.length());
        assertEquals(characterNo, target.characters.getJSONObject(0).getLong("nickname_no"));
        AlertDialog done = alert();
        assertEquals(driver.top().getString(R.string.character_transfer_success_message), org.robolectric.Shadows.shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        JSONObject result = driver.nextResult();
        assertEquals(0, result.getInt("return_code"));
        // the session is now the loaded account's
        assertEquals(target.memberNo, Stove.getMemberNo());
    }
}
