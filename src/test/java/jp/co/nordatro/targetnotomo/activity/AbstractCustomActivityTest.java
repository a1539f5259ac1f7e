/*
 * Tests base-activity behaviour through Screen, a minimal subclass built with Robolectric and
 * driven through its fields and methods directly. One test fills the application's best scores and
 * checks league 2 unlocking, the score total and the badge; the other points the API at a local
 * JDK HttpServer, sends one request through doApiSend and checks what the answer leaves in the
 * application, then sends again with the server stopped to reach the offline callback.
 */
package jp.co.nordatro.targetnotomo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.LeagueDetails;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;

/** The shared behaviour every screen takes from the base activity. */
@RunWith(RobolectricTestRunner.class)
public class AbstractCustomActivityTest {

    /**
     * Screen only names HOME as its tab, so every behaviour tested here is the base class's own.
     */
    public static class Screen extends AbstractCustomActivity {
        @Override
        public TabMenuType getTabMenuType() {
            return TabMenuType.HOME;
        }
    }

    @Test
    public void league2PartOpensWhenItsRookieSectionsAreClearedAndTotalsCountOnlyTheActiveBook() {
        // Only create is run; these checks read and write the application through screen.app.
        Screen screen = Robolectric.buildActivity(Screen.class).create().get();
        screen.app.activeBook = Book._1200;
        Map<String, String> scores = new HashMap<>();
        // part 1 of 1200 holds sections 1-3; the clear line of its rookie league is 60
        scores.put(LeagueParameter._1200_LEAGUE31_1.joinLeagueParamString(), "60");
        scores.put(LeagueParameter._1200_LEAGUE31_2.joinLeagueParamString(), "100");
        scores.put(LeagueParameter._1200_LEAGUE31_3.joinLeagueParamString(), "59");
        // A score for book 1400 is added to show that totals skip books other than the active one.
        scores.put(LeagueParameter._1400_LEAGUE2_1.joinLeagueParamString(), "150");
        screen.app.currentUserBestScores = scores;

        // Section 3 at 59 is one below the clear line, so neither part of league 2 opens yet.
        assertFalse(screen.isUnlockLeague2(LeagueParameter._1200_LEAGUE2_1));
        assertFalse(screen.isUnlockLeague2(LeagueParameter._1200_LEAGUE2_2));
        // 219 is 60 + 100 + 59, the three 1200 part-1 scores; the 150 for book 1400 is left out.
        assertEquals(219, screen.getUserTotalScore(scores));

        scores.put(LeagueParameter._1200_LEAGUE31_3.joinLeagueParamString(), "60");
        // With section 3 at exactly 60 every section meets the line, so the clear line counts as
        // reached when equal.
        assertTrue(screen.isUnlockLeague2(LeagueParameter._1200_LEAGUE2_1));
        // the badge line (A: 80) is higher than the clear line
        assertFalse(screen.hasHighscoreBadge(LeagueDetails._1200_LEAGUE31, scores));
    }

    @Test
    public void apiAnswerKeepsServerTimeAndUserAndAFailureGoesOffline() throws Exception {
        // Port 0 lets the system pick a free port, read back below for URL_API.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every path gets the same answer: result 0, user 7 and a server time.
            byte[] body = "{\"result\":0,\"user_id\":7,\"now_time\":\"2030-04-01 09:00:00\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Screen screen = Robolectric.buildActivity(Screen.class).create().get();
        screen.app.URL_API = "http://127.0.0.1:" + server.getAddress().getPort();
        final String[] result = new String[1];
        send(screen, result);
        // Stopping the server before the second send makes that connection fail.
        server.stop(0);

        // For this answer the success callback runs with isError false.
        assertEquals("complete false", result[0]);
        assertEquals(Integer.valueOf(7), screen.app.userId);
        assertEquals(7, (int) screen.getUserId_2());
        assertNotNull(screen.app.newestResponseHeader.now_time);
        assertFalse(screen.app.isOffline);

        send(screen, result);
        assertEquals("offline", result[0]);
        assertTrue(screen.app.isOffline);
    }

    private static void send(Screen screen, final String[] result) throws InterruptedException {
        // Clearing the slot lets the wait below tell a fresh callback from the previous send's.
        result[0] = null;
        ServerInterface.ApiNowTimeRequest request = new ServerInterface.ApiNowTimeRequest();
        screen.setRequestHeader(request);
        ApiClient client = new ApiClient();
        client.setApiNowTimeRequest(request, screen.app.uuid);
        screen.doApiSend(client, new AbstractCustomActivity.ApiSendCallback() {
            @Override
            public void complete(ApiClient client, String message, boolean isError) {
                result[0] = "complete " + isError;
            }

            @Override
            public void offline(ApiClient client) {
                result[0] = "offline";
            }
        }, null, false, true, false);
        // Up to 100 rounds of 50 ms, about 5 s, alternate a sleep for the HTTP thread with running
        // the main looper in case the callback is posted there; a send that never calls back
        // leaves null and fails the asserts.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
