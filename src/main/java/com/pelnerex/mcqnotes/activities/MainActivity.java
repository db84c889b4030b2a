/*
 * Builds the home screen: a toolbar with a navigation drawer, a two-column grid of six fixed home
 * entries and a banner ad, after first passing any link extra in the launching intent to
 * LinkOpener. When the network is up at startup, it runs four DownloadUtils checks. Each failing
 * check leads, through showAdOrError and requestPermission, either to an AdManager ad of the
 * matching type or to an ErrorFragment dialog. AdManager reports back through onAdClosed, which
 * re-runs the checks and tracks progress in attemptCount and needMessage. The static dialogShowing
 * flag makes later showErrorDialog calls do nothing until onResume clears it.
 */
package com.pelnerex.mcqnotes.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pelnerex.mcqnotes.adapters.HomeListAdapter;
import com.pelnerex.mcqnotes.beens.HomeListData;
import com.pelnerex.mcqnotes.error.ErrorFragment;
import com.pelnerex.mcqnotes.utils.AdManager;
import com.pelnerex.mcqnotes.utils.AppUtils;
import com.pelnerex.mcqnotes.utils.DownloadUtils;
import com.pelnerex.mcqnotes.utils.LinkOpener;
import com.pelnerex.mcqnotes.utils.NetworkChecker;

import java.util.ArrayList;

import latest.banglagk.R;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, AdManager.AdCloseListener {

    /**
     * Static, so it is shared by every MainActivity instance. showErrorDialog sets it and only
     * onResume clears it, so between those points every further showErrorDialog call returns
     * without effect.
     */
    public static boolean dialogShowing = false;
    private HomeListAdapter adapter;
    /**
     * The list handed to HomeListAdapter. loadHomeItems must fill it before setupRecycler creates
     * the adapter.
     */
    ArrayList<HomeListData> homeItems = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Set by an unprepared ad close below the attempt limit, and nothing here resets it. Once it
     * is true, a connected showAdOrError shows error type 3 and requests no ad.
     */
    private boolean needMessage = false;
    /**
     * Starts at 1. onAdClosed increments it and compares it against 4, and a prepared close resets
     * it to 0.
     */
    private int attemptCount = 1;
    /**
     * Kept so checkAllPermissions can dismiss the dialog once every check passes, and so
     * showErrorDialog can reuse a dialog that is still showing by changing its type instead of
     * creating another.
     */
    ErrorFragment errorDialog;

    /**
     * Opens SubActivity in favourites mode, with all three ids 0, is_fav true and the title "Fav
     * List". The nav_notes drawer entry uses it.
     */
    private void openFavorites() {
        Intent i = new Intent(MainActivity.this, SubActivity.class);
        i.putExtra("imageid", 0);
        i.putExtra("parentid", 0);
        i.putExtra("id", 0);
        i.putExtra("title", "Fav List");
        i.putExtra("is_fav", true);
        startActivity(i);
    }

    /**
     * Only the first extra found is used, checked in the order app_id, web_url, web_outer_url,
     * you_tube, so an intent carrying several opens just one target. onCreate carries on with its
     * own setup afterwards.
     */
    private void handleIntentLinks() {
        if (getIntent() != null && getIntent().getStringExtra("app_id") != null) {
            LinkOpener.openAppPage(this, getIntent().getStringExtra("app_id"));
        } else if (getIntent() != null && getIntent().getStringExtra("web_url") != null) {
            LinkOpener.openWebUrl(this, getIntent().getStringExtra("web_url"));
        } else if (getIntent() != null && getIntent().getStringExtra("web_outer_url") != null) {
            LinkOpener.openExternalUrl(this, getIntent().getStringExtra("web_outer_url"));
        } else if (getIntent() != null && getIntent().getStringExtra("you_tube") != null) {
            LinkOpener.openYouTube(this, getIntent().getStringExtra("you_tube"));
        }
    }

    /**
     * ActionBarDrawerToggle ties the toolbar's home button to the drawer, and syncState matches
     * the icon to the drawer's current state. A null icon tint list keeps the drawer menu icons in
     * their own colours instead of a uniform tint.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
    }

    /**
     * The GridLayoutManager and GridSpacingItemDecoration both use a span count of 2. They must
     * match, or the decoration computes offsets for the wrong column. The spacing is 10dp
     * converted by dpToPx, and edges are included.
     */
    private void setupRecycler() {
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new HomeListAdapter(this, homeItems, R.layout.home_list_row);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns true only when all four checks pass, and then also dismisses an open error dialog.
     * Otherwise it calls showAdOrError once for each failing check, in the order 3, 4, 1, 2.
     * Because dialogShowing blocks repeat dialogs, only the first call sets up a dialog. Each
     * connected call without needMessage still goes on to requestPermission.
     */
    private boolean checkAllPermissions() {
        if (DownloadUtils.hasPermissionThree(this) && DownloadUtils.hasPermissionFour(this)
                && DownloadUtils.hasPermissionOne(this) && DownloadUtils.hasPermissionTwo(this)) {
            if (errorDialog != null && errorDialog.getDialog() != null)
                errorDialog.getDialog().dismiss();
            return true;
        }
        if (!DownloadUtils.hasPermissionThree(this)) {
            showAdOrError(3);
        }
        if (!DownloadUtils.hasPermissionFour(this)) {
            showAdOrError(4);
        }
        if (!DownloadUtils.hasPermissionOne(this)) {
            showAdOrError(1);
        }
        if (!DownloadUtils.hasPermissionTwo(this)) {
            showAdOrError(2);
        }
        return false;
    }

    /**
     * Each entry passes the same number as its first two arguments. List order is grid order, so
     * Daily Test, numbered 4, appears third.
     */
    private void loadHomeItems() {
        homeItems.add(new HomeListData(0, 0, "Notes", 0));
        homeItems.add(new HomeListData(1, 1, "Study Mode", 0));
        homeItems.add(new HomeListData(4, 4, "Daily Test", 0));
        homeItems.add(new HomeListData(2, 2, "Speed Test", 0));
        homeItems.add(new HomeListData(3, 3, "Difficulty Up", 0));
        homeItems.add(new HomeListData(5, 5, "Play Games", 0));
    }

    /**
     * Share and invite lead to the same action. Every selection, including an id with no case,
     * closes the drawer and is reported as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.nav_share:
            case R.id.nav_invite_friends:
                AppUtils.shareApp(this, "");
                break;

            case R.id.nav_notes:
                openFavorites();
                break;
            case R.id.nav_mcq:
                startActivity(new Intent(this, BookmarkQueActivity.class));
                break;
            case R.id.nav_rateus:
                AppUtils.rateApp(this);
                break;
            case R.id.nav_more:
                AppUtils.openMoreApps(this);
                break;
            case R.id.nav_privacy_policy:
                AppUtils.openUrl(this, "https://quizapp.example/privacy-policy");
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Acts only while some check still fails and attemptCount is at most 4. A prepared close resets
     * the counter to 0, so five more unprepared closes are needed. Unprepared closes below the
     * limit set needMessage, which turns later showAdOrError calls into dialog type 3.
     */
    @Override
    public void onAdClosed(boolean isPrepared, int type) {
        if (!checkAllPermissions()) {
            if (attemptCount <= 4) {
                // Trace from the start value 1 with only unprepared closes: the first three closes
                // raise it to 2, 3 and 4 and set needMessage. The fourth raises it to 5 and
                // requests an ad of the same type. After that the outer check fails, and later
                // closes do nothing.
                ++attemptCount;
                if (isPrepared) {
                    attemptCount = 0;
                } else {
                    if (attemptCount > 4) {
                        requestPermission(type);
                    } else {
                        needMessage = true;
                    }
                }
            }
        }
    }

    /**
     * Three outcomes. Offline, it shows error type 1. Online without needMessage, it shows error
     * type 2 and also requests the ad for which. Online with needMessage, it shows type 3 and
     * requests no ad.
     */
    public void showAdOrError(int which) {
        if (NetworkChecker.getInstance(MainActivity.this).isConnected()) {
            if (!needMessage) {
                showErrorDialog(2);
                requestPermission(which);
            } else {
                showErrorDialog(3);
            }
        } else {
            showErrorDialog(1);
        }
    }

    /**
     * Requests in the order 1, 2, 3, 4, unlike checkAllPermissions, which uses 3, 4, 1, 2.
     * onCreate calls this and then checkAllPermissions, so a failing check can reach
     * requestPermission twice at startup.
     */
    private void checkPermissions() {
        if (!DownloadUtils.hasPermissionOne(MainActivity.this)) {
            requestPermission(1);
        }
        if (!DownloadUtils.hasPermissionTwo(MainActivity.this)) {
            requestPermission(2);
        }
        if (!DownloadUtils.hasPermissionThree(MainActivity.this)) {
            requestPermission(3);
        }
        if (!DownloadUtils.hasPermissionFour(MainActivity.this)) {
            requestPermission(4);
        }
    }

    /**
     * Each of 1 to 4 shows the matching AdManager ad type when connected and returns. Offline, it
     * breaks out of the switch to error type 1. Any other number returns with no effect.
     */
    private void requestPermission(int which) {
        switch (which) {
            case 1:
                if (NetworkChecker.getInstance(MainActivity.this).isConnected()) {
                    AdManager.showAdType1(MainActivity.this);
                    return;
                }
                break;
            case 2:
                if (NetworkChecker.getInstance(MainActivity.this).isConnected()) {
                    AdManager.showAdType2(MainActivity.this);
                    return;
                }
                break;
            case 3:
                if (NetworkChecker.getInstance(MainActivity.this).isConnected()) {
                    AdManager.showAdType3(MainActivity.this);
                    return;
                }
                break;
            case 4:
                if (NetworkChecker.getInstance(MainActivity.this).isConnected()) {
                    AdManager.showAdType4(MainActivity.this);
                    return;
                }
                break;
            default:
                return;
        }
        showErrorDialog(1);
    }

    /**
     * Example: at a display density of 2.0, 10dp becomes 20px. Math.round turns the fractional
     * result of other densities into a whole pixel count.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Creates a new ErrorFragment with the type in its arguments only when none exists or its
     * dialog is gone. Otherwise it retargets the existing fragment with setErrorType.
     */
    private void showErrorDialog(int which) {
        if (dialogShowing) {
            return;
        }
        dialogShowing = true;
        if (errorDialog == null || errorDialog.getDialog() == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Bundle bundle = new Bundle();
            bundle.putInt("type_of_error", which);
            errorDialog = new ErrorFragment();
            errorDialog.setArguments(bundle);
            errorDialog.show(fragmentManager, "");
        } else {
            errorDialog.setErrorType(which);
        }
    }

    /**
     * Back closes an open drawer first, and leaves the activity only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters: the content view must be set before any findViewById, and loadHomeItems must
     * fill homeItems before setupRecycler hands it to the adapter. Offline, only a toast is shown
     * and no check runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        handleIntentLinks();
        AppUtils.loadBannerAd(findViewById(R.id.adViewtop), this);
        setupToolbar();
        loadHomeItems();
        setupRecycler();
        if (!NetworkChecker.getInstance(MainActivity.this).isConnected()) {
            Toast.makeText(MainActivity.this, "Internet is not working...", Toast.LENGTH_SHORT).show();
        } else {
            checkPermissions();
            checkAllPermissions();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_result, menu);
        return true;
    }

    /**
     * action_settings is consumed with no effect. The other handled ids still fall through to the
     * superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        if (id == R.id.action_share) {
            AppUtils.shareApp(this, null);
        } else if (id == R.id.action_rateus) {
            AppUtils.rateApp(this);
        } else if (id == R.id.nav_privacy_policy) {
            AppUtils.openUrl(this, "https://quizapp.example/privacy-policy");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Spreads one spacing width across the columns so that every gap comes out equal. When
     * includeEdge is set, the outer edges get the same gap too.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example with includeEdge, spanCount 2 and spacing 20: column 0 gets left 20 and
                // right 10, and column 1 gets left 10 and right 20. The middle gap is 10 plus 10,
                // matching the 20 at each edge. Only the first row gets a top offset.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Example without edges, spanCount 2 and spacing 20: column 0 gets left 0 and
                // right 10, and column 1 gets left 10 and right 0. Every row after the first gets
                // spacing on top.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Clearing dialogShowing here lets showErrorDialog act again each time the activity returns to
     * the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dialogShowing = false;
    }
}
