/*
 * Shows the children of the POSTER node of Firebase Realtime Database as a one-column list of
 * cards. Each card has a title, an image loaded with Picasso, and a button that opens the card's
 * url in another app and then shows an IronSource interstitial. onCreate sets everything up in one
 * pass: a loading HUD, the ad SDKs and a banner, a child listener on the database root that closes
 * the HUD, and a FirebaseRecyclerAdapter over the key-ordered query. The adapter only receives
 * data between startListening in onStart and stopListening in onStop. onDestroy releases the HUD,
 * the root listener and the banner that onCreate created.
 */
package com.teltemex.yashrajgraphics.all_plps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AudienceNetworkAds;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltemex.yashrajgraphics.R;
import com.squareup.picasso.Picasso;

public class Poster extends AppCompatActivity {
    /**
     * Root reference: onCreate keeps it synced and attaches childEventListener to it, and
     * onDestroy detaches that listener through it.
     */
    DatabaseReference mDatabase;
    private static final String TAG = "Blank Startd";
    FirebaseRecyclerOptions mOptions;
    RecyclerView mRecyclerView;
    FirebaseRecyclerAdapter<ItemModel, ItemViewHolder> mRecyclerViewAdapter;
    IronSourceBannerLayout bannerLayout;
    KProgressHUD progressHUD;
    /**
     * Kept so that onDestroy can remove the same listener that onCreate added; otherwise the root
     * would go on calling into a destroyed activity.
     */
    ChildEventListener childEventListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_poster);
        // Shown before any ad or database work so the screen is covered while data loads.
        // setCancellable(true) lets the user close it, which is the only way out if the root never
        // reports a child.
        progressHUD = KProgressHUD.create(Poster.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait")
                .setDimAmount(.5f)
                .setDetailsLabel("PLP Files Are Loading...")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .show();
        AudienceNetworkAds.initialize(Poster.this);
        IronSource.init(Poster.this, "IRONSOURCE_APP_KEY");
        IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");
        FrameLayout frameLayout=findViewById(R.id.banneriron);
        // SMART lets IronSource choose the banner size for the device. The banner goes in at index
        // 0 of the banneriron frame, at full width and as tall as its content.
        bannerLayout = IronSource.createBanner(Poster.this, ISBannerSize.SMART);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayout.addView(bannerLayout, 0, layoutParams);
        IronSource.loadBanner(bannerLayout,"Default_Banner");
        // Requested up front so an interstitial can be ready for the first button tap.
        IronSource.loadInterstitial();
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {

            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {
                // A shown interstitial is used up, so closing it requests the next one for a later
                // tap.
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdClicked() {

            }
        });
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // The Firebase client keeps a local copy of the whole root current, and that copy includes
        // the POSTER node the list reads.
        mDatabase.keepSynced(true);
        // Used only to learn that data has arrived. onChildAdded fires for each existing child of
        // the root and then for new ones, so the first call closes the HUD.
        childEventListener = mDatabase.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                progressHUD.dismiss();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        mRecyclerView = findViewById(R.id.poster);
        // orderByKey makes the adapter list the POSTER children in ascending key order.
        Query query = FirebaseDatabase.getInstance().getReference("POSTER").orderByKey();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.hasFixedSize();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(Poster.this));
        mOptions = new FirebaseRecyclerOptions.Builder<ItemModel>().setQuery(query, ItemModel.class).build();
        GridLayoutManager gridLayoutManager;
        // One span puts one card per row, and this grid manager replaces the linear one set above.
        gridLayoutManager = new GridLayoutManager(Poster.this, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerViewAdapter = new FirebaseRecyclerAdapter<ItemModel, ItemViewHolder>(mOptions) {
            // Runs for every row shown, recycled holders included. The click listener is set again
            // on each bind so that the button opens the url of the model now in that row.
            protected void onBindViewHolder(@NonNull ItemViewHolder holder, int position, @NonNull ItemModel model) {
                holder.setTitle(model.getTitle());
                holder.setImage(getBaseContext(), model.getImage());
                holder.visit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FirebaseDatabase.getInstance().getReference("POSTER").child("url");
                        String url = model.getUrl();
                        // A card without a url has nothing to open.
                        if (url == null) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // When no installed app can view the url, the tap does nothing and the
                        // interstitial below is not requested.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            return;
                        }
                        // Only reached after an app was started for the url.
                        IronSource.showInterstitial("DefaultInterstitial");
                    }
                });
            }
            @NonNull
            @Override
            public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // attachToRoot is false because the RecyclerView adds the row itself; parent is
                // still passed so that the card's layout params resolve against the list.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_design_poster_chunav_festival, parent, false);

                return new ItemViewHolder(view);
            }


        };
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
    }
    /**
     * Wraps one card. visit is found once in the constructor, while the title and image views are
     * looked up on each set call.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        Button visit;
        View mView;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView;
            visit=mView.findViewById(R.id.chunavbtndownload);
        }

        public void setTitle(String title) {
            TextView textView = mView.findViewById(R.id.chunavplptxt);
            textView.setText(title);
        }

        public void setImage(Context context, String image) {
            ImageView imageView = mView.findViewById(R.id.chunavplpimg);
            // Picasso loads asynchronously, and a new request on a reused ImageView replaces the
            // earlier one.
            Picasso.get().load(image).into(imageView);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Rows arrive only while the activity is started.
        mRecyclerViewAdapter.startListening();
    }
    @Override
    public void onStop() {
        super.onStop();
        // onStart starts listening again.
        mRecyclerViewAdapter.stopListening();
    }
    @Override
    public void onDestroy() {
        // Needed when no child arrived and the user never cancelled the HUD.
        progressHUD.dismiss();
        mDatabase.removeEventListener(childEventListener);
        // Frees the banner created in onCreate.
        IronSource.destroyBanner(bannerLayout);
        super.onDestroy();
    }
}
