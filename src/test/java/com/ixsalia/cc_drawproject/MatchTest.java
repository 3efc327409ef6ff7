/*
 * Drives the match screens under Robolectric against the local HTTP server that TestSupport starts
 * fresh for each test, so scores and entries begin anew every time. The tests cover list paging
 * and refresh, the info screen, joining with a stored drawing, the refusals, and likes. The
 * helpers count list rows, scroll and pull lists as a finger would, read a match bean straight
 * from /matchlist, open an info screen and wait for its rank, join by posting the form directly,
 * and read the score. Joining and reading the score use the login kept in preferences, so tests
 * that need a user call logIn first.
 */
package com.ixsalia.cc_drawproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsalia.cc_drawproject.common.utils.PasswordEncoder;
import com.ixsalia.cc_drawproject.common.utils.PreferenceHelper;
import com.ixsalia.cc_drawproject.db.database.ProjectBaseDao;
import com.ixsalia.cc_drawproject.db.gen.entity.Project;
import com.ixsalia.cc_drawproject.draw.widget.CanvasSurface;
import com.ixsalia.cc_drawproject.home.app.HomeActivity;
import com.ixsalia.cc_drawproject.login.app.LoginActivity;
import com.ixsalia.cc_drawproject.login.bean.LoginBean;
import com.ixsalia.cc_drawproject.match.app.MatchActivity;
import com.ixsalia.cc_drawproject.match.app.MatchInfoActivity;
import com.ixsalia.cc_drawproject.match.app.MatchJoinActivity;
import com.ixsalia.cc_drawproject.match.app.MatchJoinCanvasActivity;
import com.ixsalia.cc_drawproject.match.app.MatchSupportCanvasActivity;
import com.ixsalia.cc_drawproject.match.bean.MatchBean;
import com.ixsalia.cc_drawproject.match.bean.MatchListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatchTest extends TestSupport {
    /**
     * Project code in the JSON form the app stores and sends. Both canvas tests expect it to leave
     * pixel (50, 1) of the cached bitmap black once it is loaded.
     */
    private static final String DRAW_100 = "{\"code\":[{\"code\":\"draw 100\",\"error\":false}]}";

    /**
     * The view must be a RecyclerView with its adapter already set; otherwise the cast or
     * getItemCount throws.
     */
    private static int rows(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    /** Scrolls a list up a little, then down to its end, as a finger would. */
    private static void scrollToEnd(Activity activity, int id) {
        // Runs frames first so the list has laid out rows for the scrolls to move through.
        frames();
        RecyclerView list = activity.findViewById(id);
        list.scrollBy(0, -50);
        // 10000 pixels is far more than a ten-row page, so the list comes to rest at its last row.
        list.scrollBy(0, 10000);
    }

    /** Pulls the list down as a finger would and waits for the refresh to end. */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        // The spinner is turned on by hand because calling the listener alone leaves isRefreshing
        // false, and idleUntil would then return before the reload ends.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(refresh, SwipeRefreshLayout.class, "mListener")).onRefresh();
        idleUntil(() -> !refresh.isRefreshing());
    }

    /**
     * Reads page 0 from the server rather than through a screen. The tests use index 0 (costs 10),
     * 1 (free), 2 (costs more than a new user's 100 points) and 3 (join button hidden).
     */
    private static MatchListBean match(int index) throws Exception {
        return new Gson().fromJson(post("/matchlist", "index=0"), MatchBean.class).getList().get(index);
    }

    private static MatchInfoActivity info(MatchListBean match) throws Exception {
        MatchInfoActivity info = Robolectric.buildActivity(MatchInfoActivity.class, new Intent().putExtra("match", match)).setup().get();
        // The rank text gets this prefix only once the ranking answer has arrived, so the info
        // screen has finished loading.
        idleUntil(() -> text(info, R.id.text_match_my_rank).startsWith("在第"));
        return info;
    }

    private static void join(String mid, String code) throws Exception {
        LoginBean user = PreferenceHelper.getLoginBean(RuntimeEnvironment.getApplication());
        // The code is URL-encoded because the JSON holds quotes, braces and a space. The author
        // sent is the phone, which the entry screen later shows as the author.
        post("/matchjoin", "mid=" + mid + "&uid=" + user.getId() + "&token=" + user.getToken()
                + "&code=" + URLEncoder.encode(code, "UTF-8") + "&line=1&author=" + user.getPhone() + "&limit=0");
    }

    private static String score() throws Exception {
        LoginBean user = PreferenceHelper.getLoginBean(RuntimeEnvironment.getApplication());
        // Returns the raw JSON, and the tests match substrings in it, such as a score or state
        // 110.
        return post("/score", "id=" + user.getId() + "&token=" + user.getToken());
    }

    /**
     * Opens the match list from home while logged out. It checks paging across 12 matches, then
     * refreshing, then the login step that guards a row click.
     */
    @Test
    public void matchListPagesLoadsMoreAfterAFullPageAndRefreshes() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.layout_home_match).performClick();
        MatchActivity list = Robolectric.buildActivity(MatchActivity.class, next(home, MatchActivity.class)).setup().get();
        // A first page holds ten rows, which is a full page, so a later scroll may load more.
        idleUntil(() -> rows(list, R.id.recyclerview_match) == 10);

        scrollToEnd(list, R.id.recyclerview_match);
        // 12 = the first 10 rows plus a second page of 2.
        idleUntil(() -> rows(list, R.id.recyclerview_match) == 12);
        // After a short page, scrolling to the end must not load more. With nothing to wait for,
        // settle gives any request time to answer before page is read.
        scrollToEnd(list, R.id.recyclerview_match);
        settle();
        assertEquals(2, field(list, MatchActivity.class, "page"));

        SwipeRefreshLayout refresh = list.findViewById(R.id.swiperefresh);
        pull(refresh);
        // Refreshing drops the second page and goes back to one page of 10.
        assertEquals(10, rows(list, R.id.recyclerview_match));
        assertEquals(1, field(list, MatchActivity.class, "page"));

        // Lets the refreshed rows lay out so getChildAt(0) finds a view.
        frames();
        ((RecyclerView) list.findViewById(R.id.recyclerview_match)).getChildAt(0).performClick();
        // When logged out, a row click goes to LoginActivity first.
        next(list, LoginActivity.class);
        // logIn writes the login into preferences, so the same list screen now opens the info
        // screen without being rebuilt.
        logIn("13800000001");
        ((RecyclerView) list.findViewById(R.id.recyclerview_match)).getChildAt(0).performClick();
        assertEquals("1", next(list, MatchInfoActivity.class).<MatchListBean>getParcelableExtra("match").getId());
    }

    @Test
    public void infoShowsTheMatchItsCostAndItsRanking() throws Exception {
        logIn("13800000001");
        // Joins before the info screen opens so its ranking, team count and rank include this
        // entry: one entry gives "1队" and rank 1.
        join("1", DRAW_100);
        MatchInfoActivity info = info(match(0));
        idleUntil(() -> rows(info, R.id.recyclerview_match_project) == 1);
        assertEquals("春季绘画赛", text(info, R.id.text_match_title));
        assertEquals("花费10积分", text(info, R.id.text_match_limit));
        assertEquals("1队", text(info, R.id.text_match_numPersion));
        assertEquals("在第1名附近", text(info, R.id.text_match_my_rank));
        assertEquals(View.VISIBLE, info.findViewById(R.id.text_match_join).getVisibility());

        // The free match (index 1) shows its cost text as "无".
        MatchInfoActivity free = info(match(1));
        assertEquals("无", text(free, R.id.text_match_limit));
        MatchInfoActivity ended = info(match(3));
        assertEquals(View.INVISIBLE, ended.findViewById(R.id.text_match_join).getVisibility());
    }

    /**
     * The second project has the user's phone and the drawing; the first has neither. The join
     * list's first row must carry the newer one's dbId.
     */
    @Test
    public void joiningWithADrawingTakesTheCostFromTheScore() throws Exception {
        logIn("13800000001");
        ProjectBaseDao.insert(new Project(0, "旧作", "", "", ""));
        long newest = ProjectBaseDao.insert(new Project(0, "新作", "", "13800000001", DRAW_100));
        MatchInfoActivity info = info(match(0));
        info.findViewById(R.id.text_match_join).performClick();
        // Confirms the dialog that the join button on the info screen opens.
        press(DialogInterface.BUTTON_POSITIVE);
        MatchJoinActivity choose = Robolectric.buildActivity(MatchJoinActivity.class, next(info, MatchJoinActivity.class)).setup().get();
        frames();
        ((RecyclerView) choose.findViewById(R.id.recyclerview_match_join)).getChildAt(0).performClick();
        Intent intent = next(choose, MatchJoinCanvasActivity.class);
        assertEquals(newest, intent.getLongExtra("dbId", -1));

        MatchJoinCanvasActivity canvas = Robolectric.buildActivity(MatchJoinCanvasActivity.class, intent).setup().get();
        frames();
        // The private cacheBitmap is read to show the stored drawing was loaded and painted.
        Bitmap drawing = (Bitmap) field(canvas.findViewById(R.id.CanvasSurface), CanvasSurface.class, "cacheBitmap");
        assertEquals(Color.BLACK, drawing.getPixel(50, 1));
        canvas.findViewById(R.id.btn_join).performClick();
        // On this canvas screen the dialog is confirmed with BUTTON_NEGATIVE, as in the other
        // canvas tests below.
        press(DialogInterface.BUTTON_NEGATIVE);
        idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once the answer arrives, the spinner is hidden and the button is enabled again.
        assertEquals(View.GONE, canvas.findViewById(R.id.spin_kit).getVisibility());
        assertTrue(canvas.findViewById(R.id.btn_join).isEnabled());
        // 100 starting points minus match 0's cost of 10 leaves 90.
        assertTrue(score().contains("\"score\":90"));
        // The entry was stored with the line the app sent, "1".
        assertTrue(post("/matchranklist", "index=0&mid=1&uid=1").contains("\"line\":\"1\""));
    }

    @Test
    public void joinRefusesTooFewPointsAndAStaleToken() throws Exception {
        logIn("13800000001");
        Intent intent = new Intent().putExtra("dbId", ProjectBaseDao.insert(new Project(0, "p", "", "", DRAW_100)));
        // Match index 2 costs more than the 100 points a new user holds, so the join is refused
        // and the score stays at 100.
        MatchJoinCanvasActivity canvas = Robolectric.buildActivity(MatchJoinCanvasActivity.class, intent.putExtra("match", match(2))).setup().get();
        canvas.findViewById(R.id.btn_join).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        idleUntil(() -> "您的积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(score().contains("\"score\":100"));

        // A fresh login on the server issues a new token. Preferences keep the old one, so the
        // app's next request carries a token that is no longer current.
        post("/login", "account=13800000001&password=" + PasswordEncoder.encode("pw".getBytes()));
        // The same intent is reused; putExtra replaces its match with index 0, which the user
        // could afford.
        canvas = Robolectric.buildActivity(MatchJoinCanvasActivity.class, intent.putExtra("match", match(0))).setup().get();
        canvas.findViewById(R.id.btn_join).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        idleUntil(() -> "多个设备登录，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // score() sends the same old token, so it gets state 110 too.
        assertTrue(score().contains("\"state\":110"));
    }

    @Test
    public void joinShowsItsTipWithoutProjects() throws Exception {
        // No user is logged in and no project is stored, so the list is empty and the tip is
        // shown.
        MatchJoinActivity choose = Robolectric.buildActivity(MatchJoinActivity.class, new Intent().putExtra("match", match(0))).setup().get();
        assertEquals(View.VISIBLE, choose.findViewById(R.id.text_match_join_toast).getVisibility());
    }

    @Test
    public void aLikeRaisesTheEntrysScore() throws Exception {
        logIn("13800000001");
        // Posts the entry directly so the ranking has exactly one row, with score 0.
        join("1", DRAW_100);
        MatchInfoActivity info = info(match(0));
        idleUntil(() -> rows(info, R.id.recyclerview_match_project) == 1);
        frames();
        RecyclerView ranking = info.findViewById(R.id.recyclerview_match_project);
        ranking.getChildAt(0).performClick();
        MatchSupportCanvasActivity entry = Robolectric.buildActivity(MatchSupportCanvasActivity.class, next(info, MatchSupportCanvasActivity.class)).setup().get();
        frames();
        assertEquals("作者：13800000001", text(entry, R.id.text_title));
        assertEquals("得分：0", text(entry, R.id.text_score));
        Bitmap drawing = (Bitmap) field(entry.findViewById(R.id.CanvasSurface), CanvasSurface.class, "cacheBitmap");
        assertEquals(Color.BLACK, drawing.getPixel(50, 1));

        entry.findViewById(R.id.btn_support).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        // The like gives no toast to wait for, so the test waits for the spinner to hide.
        idleUntil(() -> entry.findViewById(R.id.spin_kit).getVisibility() == View.GONE);

        SwipeRefreshLayout refresh = info.findViewById(R.id.swiperefresh);
        // The info screen does not reload by itself; pulling refreshes the ranking so the new
        // score shows.
        pull(refresh);
        idleUntil(() -> rows(info, R.id.recyclerview_match_project) == 1);
        frames();
        // One like raises the score from 0 to 1.
        assertEquals("1分", ((TextView) ranking.getChildAt(0).findViewById(R.id.text_match_score)).getText().toString());
    }
}
