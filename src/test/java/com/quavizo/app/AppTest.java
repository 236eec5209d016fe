/*
 * Each test starts MainActivity in Robolectric behind a relay on port 8360. The relay counts each
 * request, passes the URI through the test's rewrite and fetches it from a second server process
 * on port 8361. Answers come back on a background thread, so tests poll with waitFor or pause with
 * settle, idling the paused main looper so posted callbacks and layout run. The helpers read views
 * from the visible tab, the one child fragment of the first fragment that is not hidden.
 */
package com.quavizo.app;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavizo.app.audit.sub.SubHomeFragment;
import com.quavizo.app.audit.sub.SubUserMineFragment;
import com.sun.net.httpserver.HttpServer;
import com.tsshouyou.tsgame.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app in Robolectric, behind a server that counts and rewrites requests. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Radio button ids of the four tabs, in the index order clickTab and assertChecked use.
     */
    private static final int[] TABS = {R.id.tab_main_page_1, R.id.tab_main_page_2, R.id.tab_main_page_3, R.id.tab_main_page_4};
    /**
     * Counts every request the relay receives; tests reset it before counting.
     */
    private static final AtomicInteger requests = new AtomicInteger();
    /**
     * Volatile because the test thread writes it and the server's handler thread reads it.
     */
    private static volatile UnaryOperator<String> rewrite;
    private static Process standIn;
    private static HttpServer server;
    private MainActivity activity;

    @BeforeClass
    public static void startServers() throws Exception {
        // Runs the server source file with the current JDK's java launcher, passing port 8361; the
        // path is relative to the working directory.
        standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ApiServer.java", "8361").start();
        new Scanner(standIn.getInputStream()).nextLine(); // printed once it listens
        server = HttpServer.create(new InetSocketAddress("localhost", 8360), 0);
        // Answers every path with status 200 and the body fetched for the rewritten URI.
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // startApp sets rewrite before any request; a test may swap it midway, as
            // communityTabSortsByNewest does.
            String uri = rewrite.apply(exchange.getRequestURI().toString());
            byte[] body = new URL("http://localhost:8361" + uri).openStream().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        server.stop(0);
        standIn.destroyForcibly().waitFor();
    }

    private void startApp(UnaryOperator<String> requestRewrite) {
        rewrite = requestRewrite;
        // setup() takes the activity through create, start, resume and visible.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s. The sleep lets the network thread finish, and
        // idle runs the posted callback; the final assert reports a timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void settle() throws InterruptedException {
        // A fixed 300 ms then one idle, for checks where a count must not grow, such as no request
        // being sent.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void clickTab(int index) {
        click(activity.findViewById(TABS[index]));
        assertChecked(index);
    }

    private void assertChecked(int index) {
        for (int i = 0; i < 4; i++) {
            RadioButton tab = activity.findViewById(TABS[i]);
            assertEquals(i == index, tab.isChecked());
            // The checked tab has one text color and the others another; each must keep its top
            // compound drawable.
            assertEquals(i == index ? 0xFFFF7500 : 0xFF7C7E80, tab.getCurrentTextColor());
            assertNotNull(tab.getCompoundDrawables()[1]);
        }
    }

    private Fragment shownTab() {
        // Throws in get() if no tab child is shown.
        Fragment main = activity.getSupportFragmentManager().getFragments().get(0);
        return main.getChildFragmentManager().getFragments().stream().filter(tab -> !tab.isHidden()).findFirst().get();
    }

    private <T extends View> T find(int id) {
        return shownTab().getView().findViewById(id);
    }

    private int rowCount() {
        return this.<RecyclerView>find(R.id.rv_list).getAdapter().getItemCount();
    }

    private String rowText(int position) {
        RecyclerView list = find(R.id.rv_list);
        // Scrolls first so the row is laid out; findViewHolderForAdapterPosition finds only
        // attached rows.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(android.R.id.text1)).getText().toString();
    }

    private void scrollFromTopToEnd() throws InterruptedException {
        // Back to the top first, so the following scrollBy is a real downward move with dy > 0, as
        // the load-more listener requires.
        rowText(0);
        // 100000 px overshoots any list here, leaving it at the end.
        this.<RecyclerView>find(R.id.rv_list).scrollBy(0, 100000);
        settle();
    }

    private void pullToRefresh() throws Exception {
        // Calls SwipeRefreshLayout's private listener directly, since setRefreshing alone does not
        // fire onRefresh.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(find(R.id.srl_refresh))).onRefresh();
        settle();
    }

    private String title() {
        return this.<TextView>find(R.id.tv_title).getText().toString();
    }

    @Test
    public void startShowsTheHomeTab() {
        startApp(uri -> uri);
        assertChecked(0);
        assertEquals("首页", ((TextView) activity.findViewById(TABS[0])).getText().toString());
        assertTrue(shownTab() instanceof SubHomeFragment);
    }

    @Test
    public void eachTabShowsItsPageMadeOnce() {
        startApp(uri -> uri);
        clickTab(3);
        assertTrue(shownTab() instanceof SubUserMineFragment);
        clickTab(2);
        Fragment community = shownTab();
        assertEquals("社区", title());
        clickTab(1);
        assertEquals("论坛", title());
        clickTab(2);
        clickTab(2);
        // Returning to the tab reuses the same instance, and four children in all shows each page
        // was made once.
        assertSame(community, shownTab());
        assertEquals(4, community.getParentFragment().getChildFragmentManager().getFragments().size());
    }

    @Test
    public void homeTabShowsTopItemsThenPages() throws Exception {
        startApp(uri -> uri);
        // The header row plus a first page of 12 items.
        waitFor(() -> rowCount() == 13);
        assertEquals("Top news | Double XP", rowText(0));
        scrollFromTopToEnd();
        // With the test data, page 2 adds one more row.
        waitFor(() -> rowCount() == 14);
    }

    @Test
    public void communityTabSortsByNewest() throws Exception {
        startApp(uri -> uri);
        clickTab(2);
        waitFor(() -> rowCount() == 12);
        assertEquals("Amy  2026-12-01 09:00", rowText(0));
        TextView sort = find(R.id.tv_comment_screen);
        assertEquals("默认排序", sort.getText().toString());
        click(sort);
        // Picks the newest option in the popup that the sort view opened.
        click(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_comment_sort_newest));
        assertEquals("最新发布", sort.getText().toString());
        waitFor(() -> rowText(0).equals("Kim  2026-12-06 07:55"));
        // From here, requests for page 1 ask the server for page 9, which the data leaves empty,
        // so the refresh shows the empty row alone.
        rewrite = uri -> uri.replace("page=1&", "page=9&");
        pullToRefresh();
        waitFor(() -> rowCount() == 1);
    }

    @Test
    public void forumTabShowsGames() throws Exception {
        startApp(uri -> uri);
        clickTab(1);
        waitFor(() -> rowCount() == 12);
        assertEquals("Star Sea", rowText(0));
    }

    @Test
    public void anEmptyPageEndsPagingUntilARefresh() throws Exception {
        startApp(uri -> uri);
        // The same sequence on each of the first three tabs.
        for (int i = 0; i < 3; i++) {
            clickTab(i);
            waitFor(() -> rowCount() >= 12);
            requests.set(0);
            // Three scrolls but two requests: the second brings an empty page, which ends paging,
            // so the third sends nothing.
            scrollFromTopToEnd();
            scrollFromTopToEnd();
            scrollFromTopToEnd();
            assertEquals(2, requests.get());
            // A refresh reloads page 1 and clears the no-more flag, so one more scroll sends a
            // fourth request.
            pullToRefresh();
            assertEquals(3, requests.get());
            scrollFromTopToEnd();
            assertEquals(4, requests.get());
        }
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyRow() throws Exception {
        startApp(uri -> uri.replace("page=1&", "page=9&"));
        for (int i = 0; i < 3; i++) {
            clickTab(i);
            waitFor(() -> rowCount() > 0);
            // The last row, so a header above it does not matter.
            assertEquals("暂无数据", rowText(rowCount() - 1));
        }
    }

    @Test
    public void aFailedStateShowsItsMessage() throws Exception {
        // Prefixing /none makes the server see an unknown kind and answer state 0 with its
        // message.
        startApp(uri -> "/none" + uri);
        for (int i = 0; i < 3; i++) {
            clickTab(i);
            int shown = i + 1;
            // One more toast per tab, since each failed first load shows one.
            waitFor(() -> ShadowToast.shownToastCount() == shown);
            assertEquals("bad request", ShadowToast.getTextOfLatestToast());
            // onComplete still revealed the content, with no rows added.
            assertEquals(View.VISIBLE, find(R.id.ll_list_content).getVisibility());
            assertEquals(0, rowCount());
        }
    }
}
