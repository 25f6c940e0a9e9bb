/*
 * Runs the three card screens under Robolectric against the in-memory database, writing items
 * through root before or after a screen opens and reading back the cards its RecyclerView lays
 * out. Helpers open a screen through its full start-up, idle the main looper so that posted
 * adapter updates and layout run, and then read titles, images or button clicks off the laid-out
 * cards. The h2000dp qualifier gives a window tall enough that every card these tests store is
 * attached, which getChildAt needs. setUp empties the database before each test, and the tests
 * that loop over screens empty it again at the end of each turn.
 */
package com.teltemex.yashrajgraphics.all_plps;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.squareup.picasso.PicassoProvider;
import com.teltemex.yashrajgraphics.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The screens as the manifest starts them, over items put into the database replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ScreensTest {
    /**
     * The order lines up with the node names and list ids in
     * screensStopListeningWhenStoppedAndLeaveTheRootWhenDestroyed, which index all three by the
     * same i.
     */
    private static final List<Class<? extends Activity>> SCREENS = List.of(ShadiCard.class, Poster.class, SmallBC.class);
    /**
     * The empty path is the database root, so writes here reach every node and any listener on the
     * root.
     */
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Writing null at the root removes every node, so items stored by an earlier test cannot
        // show up in this one.
        root.setValue(null);
        // The phone creates the providers the manifest declares; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * The keys match the public fields of ItemModel; a null value is dropped when stored, so that
     * field reads back as null.
     */
    private static Map<String, Object> item(String title, String image, String url) {
        Map<String, Object> item = new HashMap<>();
        item.put("title", title);
        item.put("image", image);
        item.put("url", url);
        return item;
    }

    /**
     * setup() drives the activity through create, start and resume and makes it visible, so its
     * listeners and spinner are in place on return.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * The position is that of the attached child, which equals the adapter position here because
     * nothing is scrolled.
     */
    private static View card(Activity screen, int list, int position) {
        shadowOf(getMainLooper()).idle();
        return ((RecyclerView) screen.findViewById(list)).getChildAt(position);
    }

    /**
     * Reads the title of each attached card in layout order; a screen with no cards gives an empty
     * list.
     */
    private static List<String> titles(Activity screen, int list, int title) {
        shadowOf(getMainLooper()).idle();
        RecyclerView cards = screen.findViewById(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            titles.add(((TextView) cards.getChildAt(i).findViewById(title)).getText().toString());
        }
        return titles;
    }

    /**
     * Walks depth first, a parent before its children, so labels come out in the order their views
     * were added.
     */
    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * The PNG goes to a temporary file, so one card gets an image that Picasso can load from disk
     * through its file URI.
     */
    private void listsInKeyOrder(Class<? extends Activity> screen, String node, int list, int title, int image) throws Exception {
        File png = folder.newFile("card.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Key order puts 32-bit integer keys first by value and then the rest: 9, 10, b, giving
        // Kalash, Mandap, Rangoli; a plain string sort would give 10, 9, b instead.
        root.child(node).setValue(Map.of(
                "b", item("Rangoli", null, "https://cards.example/b"),
                "10", item("Mandap", png.toURI().toString(), "https://cards.example/10"),
                "9", item("Kalash", null, "https://cards.example/9")));
        // The screen does not read this node, so its title must not appear among the cards.
        root.child("OTHER").setValue(Map.of("1", item("Elsewhere", null, "https://cards.example/o")));
        Activity opened = open(screen);
        assertEquals(List.of("Kalash", "Mandap", "Rangoli"), titles(opened, list, title));
        // Position 1 is Mandap, the only card with an image.
        ImageView loaded = card(opened, list, 1).findViewById(image);
        // The image is decoded off the main thread, so the loop sleeps 10 ms and idles, up to 500
        // times or about five seconds, until the drawable is set.
        for (int i = 0; i < 500 && loaded.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(loaded.getDrawable());
    }

    private void buttonOpensUrlThenAsksInterstitial(Class<? extends Activity> screen, String node, int list, int button) {
        root.child(node).setValue(Map.of("1", item("Kalash", null, "https://cards.example/1"), "2", item("Mandap", null, null)));
        Activity opened = open(screen);
        List<String> asked = new ArrayList<>();
        IronSource.setInterstitialListener((InterstitialListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{InterstitialListener.class}, (proxy, method, args) -> asked.add(method.getName() + Arrays.toString(args))));
        card(opened, list, 0).findViewById(button).performClick();
        Intent intent = shadowOf(opened).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://cards.example/1", intent.getDataString());
        assertEquals(1, asked.size());
        assertTrue(asked.get(0), asked.get(0).startsWith("onInterstitialAdShowFailed") && asked.get(0).contains("DefaultInterstitial"));
        card(opened, list, 1).findViewById(button).performClick();
        assertNull("a card without url opens nothing", shadowOf(opened).getNextStartedActivity());
        // From here on, startActivity throws ActivityNotFoundException when nothing resolves the
        // intent, so the test reaches the assertion below only if the screen catches it.
        shadowOf(opened.getApplication()).checkActivities(true);
        card(opened, list, 0).findViewById(button).performClick();
        assertNull("no app can view the url", shadowOf(opened).getNextStartedActivity());
    }

    @Test
    public void shadiCardListsShadiInKeyOrder() throws Exception {
        listsInKeyOrder(ShadiCard.class, "SHADI", R.id.shadi, R.id.shadiplptxt, R.id.shadiplpimg);
    }

    @Test
    public void shadiCardButtonOpensUrlThenAsksInterstitial() {
        buttonOpensUrlThenAsksInterstitial(ShadiCard.class, "SHADI", R.id.shadi, R.id.shadibtndownload);
    }

    @Test
    public void shadiCardVisitOpensStoreInNewTask() {
        ShadiCard opened = open(ShadiCard.class);
        opened.findViewById(R.id.visit).performClick();
        Intent intent = shadowOf(opened).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://store.example/", intent.getDataString());
        // The flags must equal FLAG_ACTIVITY_NEW_TASK exactly, not merely include it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        shadowOf(opened.getApplication()).checkActivities(true);
        opened.findViewById(R.id.visit).performClick();
        assertNull("no app can view the store", shadowOf(opened).getNextStartedActivity());
    }

    @Test
    public void posterListsPosterInKeyOrder() throws Exception {
        listsInKeyOrder(Poster.class, "POSTER", R.id.poster, R.id.chunavplptxt, R.id.chunavplpimg);
    }

    @Test
    public void posterButtonOpensUrlThenAsksInterstitial() {
        buttonOpensUrlThenAsksInterstitial(Poster.class, "POSTER", R.id.poster, R.id.chunavbtndownload);
    }

    @Test
    public void smallBCListsSmallBCInKeyOrder() throws Exception {
        // SmallBC reads SMALLBC into the sallbc list but uses the same card ids as Poster.
        listsInKeyOrder(SmallBC.class, "SMALLBC", R.id.sallbc, R.id.chunavplptxt, R.id.chunavplpimg);
    }

    @Test
    public void smallBCButtonOpensUrlThenAsksInterstitial() {
        buttonOpensUrlThenAsksInterstitial(SmallBC.class, "SMALLBC", R.id.sallbc, R.id.chunavbtndownload);
    }

    @Test
    public void spinnerShowsUntilFirstRootChildBackOrDestroy() {
        for (Class<? extends Activity> screen : SCREENS) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Dialog spinner = ShadowDialog.getLatestDialog();
            List<String> labels = new ArrayList<>();
            texts(spinner.getWindow().getDecorView(), labels);
            // These are the spinner's label and then its details label, the only TextViews in its
            // title-less window.
            assertEquals(List.of("Please Wait", "PLP Files Are Loading..."), labels);
            shadowOf(getMainLooper()).idle();
            assertTrue("an empty database leaves the spinner up", spinner.isShowing());
            // Destroying the screen must dismiss the spinner it still shows.
            controller.destroy();
            assertFalse(spinner.isShowing());

            open(screen);
            spinner = ShadowDialog.getLatestDialog();
            // The spinner is cancellable, so pressing back dismisses it.
            spinner.onBackPressed();
            assertFalse("the user cancels it", spinner.isShowing());

            open(screen);
            spinner = ShadowDialog.getLatestDialog();
            // Any first child of the root dismisses the spinner, even one under a node the screen
            // does not list.
            root.child("ANY").setValue("first child");
            assertFalse(spinner.isShowing());
            root.setValue(null);
        }
    }

    @Test
    public void screensStopListeningWhenStoppedAndLeaveTheRootWhenDestroyed() {
        String[] nodes = {"SHADI", "POSTER", "SMALLBC"};
        int[] lists = {R.id.shadi, R.id.poster, R.id.sallbc};
        for (int i = 0; i < nodes.length; i++) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(SCREENS.get(i)).setup();
            Dialog spinner = ShadowDialog.getLatestDialog();
            RecyclerView cards = controller.get().findViewById(lists[i]);
            // Once stopped, the screen must have removed its listener on its node, so the write
            // below leaves the adapter empty.
            controller.pause().stop();
            root.child(nodes[i]).setValue(Map.of("1", item("Kalash", null, "https://cards.example/1")));
            assertEquals("a stopped screen is not updated", 0, cards.getAdapter().getItemCount());
            controller.restart().resume();
            assertEquals(1, cards.getAdapter().getItemCount());
            controller.pause().stop().destroy();
            // Showing the old spinner by hand lets the next root write reveal whether the
            // destroyed screen still listens, since a root listener would dismiss it.
            spinner.show();
            root.child("ANY").setValue("after destroy");
            assertTrue("a destroyed screen no longer listens to the root", spinner.isShowing());
            root.setValue(null);
        }
    }

    @Test
    public void adsBannerIsFirstInItsFrame() {
        for (Class<? extends Activity> screen : SCREENS) {
            FrameLayout frame = open(screen).findViewById(R.id.banneriron);
            assertTrue(frame.getChildAt(0) instanceof IronSourceBannerLayout);
        }
    }

    @Test
    public void emptyNodeListsNothingAndItemsPutLaterShowWithoutImage() {
        // ShadiCard reads only SHADI, so this POSTER item must not show and the list starts empty.
        root.child("POSTER").setValue(Map.of("1", item("Kalash", null, "https://cards.example/1")));
        ShadiCard opened = open(ShadiCard.class);
        assertEquals(List.of(), titles(opened, R.id.shadi, R.id.shadiplptxt));
        // Key 5 is written before key 2, yet the list shows 2 first, in key order; neither item
        // has an image.
        root.child("SHADI").child("5").setValue(item("Mandap", null, "https://cards.example/5"));
        root.child("SHADI").child("2").setValue(item("Kalash", null, "https://cards.example/2"));
        assertEquals(List.of("Kalash", "Mandap"), titles(opened, R.id.shadi, R.id.shadiplptxt));
    }

    @Test
    public void cardButtonOpensItsOwnUrlAfterRefresh() {
        root.child("SHADI").setValue(Map.of("5", item("Mandap", null, "https://cards.example/5")));
        ShadiCard opened = open(ShadiCard.class);
        // Inserting key 2 moves Mandap from position 0 to position 1.
        root.child("SHADI").child("2").setValue(item("Kalash", null, "https://cards.example/2"));
        // Changing only the url field sends a child change for key 5, not a new child.
        root.child("SHADI").child("5").child("url").setValue("https://cards.example/new5");
        // The button at position 1 must open the url Mandap has now, not the one it had when first
        // shown.
        card(opened, R.id.shadi, 1).findViewById(R.id.shadibtndownload).performClick();
        assertEquals("https://cards.example/new5", shadowOf(opened).getNextStartedActivity().getDataString());
        card(opened, R.id.shadi, 0).findViewById(R.id.shadibtndownload).performClick();
        assertEquals("https://cards.example/2", shadowOf(opened).getNextStartedActivity().getDataString());
    }
}
