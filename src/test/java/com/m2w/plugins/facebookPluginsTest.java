/*
 * Checks the Facebook plugin through the native bridge: each test drives bridge calls, lets queued
 * work run with GameHost.settle, and compares the strings sent to native code, each made of a
 * request id and five values joined by '|'. Logins are finished by answering the opened screen
 * with answerScreen. The graph data comes from whatever the SDK's graph-data property points to,
 * which one test swaps for a generated file.
 */
package com.m2w.plugins;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.galdera.fruitsaga.R;
import com.m2w.GameTestCase;
import com.m2w.host.GameHost;
import com.m2w.host.ShadowCocos2dxCallback;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class facebookPluginsTest extends GameTestCase {
    /**
     * Four separators after the id's own one leave all five values empty, so "4|" + END is
     * "4|||||".
     */
    private static final String END = "||||";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The callbacks produced by the login are dropped, so a test sees only the calls it makes
     * afterwards.
     */
    private void loggedIn() {
        launch();
        Cocos2dxCallback.addFacebook();
        Cocos2dxCallback.loginFacebook();
        answerScreen(true);
        ShadowCocos2dxCallback.received.clear();
    }

    /**
     * Settling after each call lets its asynchronous answers arrive before the next call or
     * assertion.
     */
    private void call(Runnable nativeCall) {
        nativeCall.run();
        GameHost.settle();
    }

    @Test
    public void addFacebookRestoresASavedLoginOnceAndSendsTheName() {
        launch();
        // A saved login flag plus a current token lets addFacebook restore the session; calling it
        // twice must still send the name (id 16) only once.
        Cocos2dxHelper.setBoolForKey("FB_LOGIN", true);
        AccessToken.setCurrentAccessToken(new AccessToken("saved-token", "1001"));
        call(Cocos2dxCallback::addFacebook);
        call(Cocos2dxCallback::addFacebook);
        assertEquals(Arrays.asList("16|Alex Player" + END), ShadowCocos2dxCallback.received);
        assertEquals("1", Cocos2dxCallback.isFacebookLogined());
    }

    @Test
    public void loginOpensTheLoginScreenAndSendsTheUserIdAndName() {
        launch();
        Cocos2dxCallback.addFacebook();
        Cocos2dxCallback.loginFacebook();
        assertEquals("com.facebook.LOGIN", answerScreen(true).getAction());
        // A login sends id 0 with the user id, then id 16 with the name.
        assertEquals(Arrays.asList("0|1001" + END, "16|Alex Player" + END), ShadowCocos2dxCallback.received);
        assertEquals("1", Cocos2dxCallback.isFacebookLogined());
    }

    @Test
    public void cancelledLoginEndsTheListsAndSendsAnEmptyLogin() {
        launch();
        Cocos2dxCallback.addFacebook();
        Cocos2dxCallback.loginFacebook();
        answerScreen(false);
        // A cancelled login ends each list with its end id (4, 2, 7, 13), then sends an empty
        // login under id 0.
        assertEquals(Arrays.asList("4|" + END, "2|" + END, "7|" + END, "13|" + END, "0|" + END),
                ShadowCocos2dxCallback.received);
        assertEquals("0", Cocos2dxCallback.isFacebookLogined());
    }

    @Test
    public void pokeListSendsEveryFriendAcrossPagesThenTheEnd() {
        loggedIn();
        call(Cocos2dxCallback::startLoadFriendPoke);
        // The expected 31 calls are 30 friends, collected across pages, plus the end marker.
        assertEquals(31, ShadowCocos2dxCallback.received.size());
        assertEquals("3|2001|Anna|||", ShadowCocos2dxCallback.received.get(0));
        assertEquals("3|2030|Dina|||", ShadowCocos2dxCallback.received.get(29));
        assertEquals("4|" + END, ShadowCocos2dxCallback.received.get(30));
    }

    @Test
    public void pokeListStopsAtOneHundredFriends() throws Exception {
        StringBuilder friends = new StringBuilder();
        // Builds 130 friends with ids 3000 to 3129, more than the limit checked below.
        for (int i = 0; i < 130; i++) {
            friends.append(i == 0 ? "" : ",").append("{\"id\":\"").append(3000 + i)
                    .append("\",\"name\":\"F\",\"picture\":{\"data\":{\"url\":\"u\"}}}");
        }
        File data = folder.newFile("graph.json");
        Files.write(data.toPath(), ("{\"me\":{\"id\":\"1001\",\"name\":\"Alex Player\"},\"friends\":[" + friends + "]}")
                .getBytes(StandardCharsets.UTF_8));
        String sample = System.getProperty(FacebookSdk.GRAPH_DATA_PROPERTY);
        // The graph-data property is restored in finally so later tests read their usual data.
        System.setProperty(FacebookSdk.GRAPH_DATA_PROPERTY, data.getPath());
        try {
            loggedIn();
            call(Cocos2dxCallback::startLoadFriendPoke);
        } finally {
            System.setProperty(FacebookSdk.GRAPH_DATA_PROPERTY, sample);
        }
        // Only 100 of the 130 friends are sent before the end marker.
        assertEquals(100, received(3).size());
        assertEquals(Arrays.asList("4|" + END), received(4));
    }

    @Test
    public void inviteListSendsEveryInvitableFriendThenTheEnd() {
        loggedIn();
        call(Cocos2dxCallback::startLoadFriendInvite);
        // Four invitable friends and the end marker with id 2 make the five calls.
        assertEquals(5, ShadowCocos2dxCallback.received.size());
        assertEquals("1|invite_token_1|Eva|https://graph.example/invite_token_1/picture.jpg||",
                ShadowCocos2dxCallback.received.get(0));
        assertEquals("2|" + END, ShadowCocos2dxCallback.received.get(4));
    }

    @Test
    public void sendLiveListLogsInFirstWhenLoggedOutThenSendsEveryFriend() {
        launch();
        Cocos2dxCallback.addFacebook();
        // While logged out, asking for the send-live list opens the login screen first; once it is
        // answered, 30 friends go out with id 6 and the end with id 7.
        call(Cocos2dxCallback::startLoadSendLive);
        answerScreen(true);
        assertEquals(30, received(6).size());
        assertEquals("6|2002|Ben|||", received(6).get(1));
        assertEquals(Arrays.asList("7|" + END), received(7));
    }

    @Test
    public void listCalledWithATokenButNoProfileLogsInAgainThenSendsTheList() {
        launch();
        Cocos2dxCallback.addFacebook();
        // A token without a loaded profile also leads to a new login before the list is sent.
        AccessToken.setCurrentAccessToken(new AccessToken("saved-token", "1001"));
        call(Cocos2dxCallback::startLoadFriendPoke);
        answerScreen(true);
        assertEquals(30, received(3).size());
    }

    @Test
    public void failedListRequestsEndTheirListsAndCanBeStartedAgain() {
        launch();
        // The login flag without a token makes every list request fail, each sending only its end
        // marker.
        Cocos2dxHelper.setBoolForKey("FB_LOGIN", true);
        call(Cocos2dxCallback::addFacebook);
        call(Cocos2dxCallback::startLoadFriendPoke);
        call(Cocos2dxCallback::startLoadFriendInvite);
        call(Cocos2dxCallback::startLoadSendLive);
        call(Cocos2dxCallback::startLoadMail);
        call(Cocos2dxCallback::startLoadAllFriend);
        assertEquals(Arrays.asList("4|" + END, "2|" + END, "7|" + END, "13|" + END, "20|" + END),
                ShadowCocos2dxCallback.received);
        // With a token set, the mail list works again and sends three entries with id 11.
        AccessToken.setCurrentAccessToken(new AccessToken("new-token", "1001"));
        call(Cocos2dxCallback::startLoadMail);
        assertEquals(3, received(11).size());
    }

    @Test
    public void allFriendsAreSentAsOneList() {
        loggedIn();
        call(Cocos2dxCallback::startLoadAllFriend);
        StringBuilder ids = new StringBuilder();
        for (int id = 2001; id <= 2030; id++) {
            // The expected list is each of the 30 ids followed by ",|", sent as one call with id
            // 20.
            ids.append(id).append(",|");
        }
        assertEquals(Arrays.asList("20|" + ids + END), ShadowCocos2dxCallback.received);
    }

    @Test
    public void mailListKeepsOnlyThisGamesRequestsWithData() {
        loggedIn();
        call(Cocos2dxCallback::startLoadMail);
        // Only the three requests for this game that carry data are sent, each with sender id,
        // name, message, data and request id, then the end marker 13.
        assertEquals(Arrays.asList(
                "11|2001|Anna|Here is a life for you|get_live_from_friend|9001_1001",
                "11|2002|Ben|Poke!|poke_from_friend|9002_1001",
                "11|2005|Emma|Come and play with me|need_play_with_me|9005_1001",
                "13|" + END), ShadowCocos2dxCallback.received);
    }

    @Test
    public void acceptingOrDeletingMailRemovesTheRequest() {
        loggedIn();
        // Action "0" answers with id 15 and "3" with id 14; repeating "3" on the removed request
        // gives 0 instead of 1.
        call(() -> Cocos2dxCallback.executeMail("9001_1001", "2001", "0"));
        call(() -> Cocos2dxCallback.executeMail("9002_1001", "2002", "3"));
        call(() -> Cocos2dxCallback.executeMail("9002_1001", "2002", "3"));
        assertEquals(Arrays.asList("15|9001_1001|1|||", "14|9002_1001|1|||", "14|9002_1001|0|||"),
                ShadowCocos2dxCallback.received);
        ShadowCocos2dxCallback.received.clear();
        // Reloading the mail shows that both handled requests are gone and only the third remains.
        call(Cocos2dxCallback::startLoadMail);
        assertEquals(Arrays.asList("11|2005|Emma|Come and play with me|need_play_with_me|9005_1001", "13|" + END),
                ShadowCocos2dxCallback.received);
    }

    @Test
    public void inviteOpensTheRequestDialogAndSendsTheRecipients() {
        loggedIn();
        call(() -> Cocos2dxCallback.inviteFriendByListID("2001,2002", "need_play_with_me", "0"));
        Intent dialog = answerScreen(true);
        // The dialog carries the invite message and the data string, and the recipients come back
        // joined by commas under id 5.
        assertEquals(activity.getString(R.string.message_invite_friend_play_game), dialog.getStringExtra("message"));
        assertEquals("need_play_with_me", dialog.getStringExtra("data"));
        assertEquals(Arrays.asList("5|2001,2002," + END), ShadowCocos2dxCallback.received);
    }

    @Test
    public void emptyRecipientListOpensNoDialog() {
        loggedIn();
        call(() -> Cocos2dxCallback.inviteFriendByListID("", "need_play_with_me", "0"));
        // An empty recipient list starts no screen at all.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
