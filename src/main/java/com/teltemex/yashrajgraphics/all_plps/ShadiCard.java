/*
 * Lists the children of the SHADI node of Firebase Realtime Database as one-column cards, using
 * the shadicard card layout. A tap on a card's button opens that card's url, then shows an
 * IronSource interstitial. A separate visit button in the activity layout opens a fixed store page
 * in a new task. onCreate shows a loading HUD, initialises the ads and banner, and listens on the
 * database root only to close the HUD once data arrives. It then builds the adapter, which listens
 * between onStart and onStop. onDestroy undoes the HUD, the root listener and the banner.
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

public class ShadiCard extends AppCompatActivity {
    /**
     * Database root: the HUD listener is attached here in onCreate and removed here in onDestroy.
     */
    DatabaseReference mDatabase;
    private static final String TAG = "Blank Startd";
    FirebaseRecyclerOptions mOptions;
    RecyclerView mRecyclerView;
    FirebaseRecyclerAdapter<ItemModel, ItemViewHolder> mRecyclerViewAdapter;
    /**
     * Activity-level store button, separate from the per-card visit buttons in ItemViewHolder.
     */
    Button visit;
    IronSourceBannerLayout bannerLayout;
    KProgressHUD progressHUD;
    /**
     * Stored so that onDestroy removes the same listener onCreate added.
     */
    ChildEventListener childEventListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shadicard);
        // Covers the screen while data loads. Because it is cancellable, the user can close it
        // even if no child ever arrives.
        progressHUD = KProgressHUD.create(ShadiCard.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait")
                .setDimAmount(.5f)
                .setDetailsLabel("PLP Files Are Loading...")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .show();
        AudienceNetworkAds.initialize(ShadiCard.this);
        IronSource.init(ShadiCard.this, "IRONSOURCE_APP_KEY");
        IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");
        FrameLayout frameLayout=findViewById(R.id.banneriron);
        // Smart-sized banner, placed at index 0 of the banneriron frame, full width and as tall as
        // it needs.
        bannerLayout = IronSource.createBanner(ShadiCard.this, ISBannerSize.SMART);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayout.addView(bannerLayout, 0, layoutParams);
        IronSource.loadBanner(bannerLayout,"Default_Banner");
        // Loaded ahead of time so the first card tap can show an interstitial.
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
                // Each interstitial is shown once, so a new one is requested as soon as it closes.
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
        // Keeps the whole root, SHADI included, synced in the local cache.
        mDatabase.keepSynced(true);
        // onChildAdded fires once per existing root child and then for each new one; the first
        // call is what closes the HUD.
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
        visit=findViewById(R.id.visit);
        visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // FLAG_ACTIVITY_NEW_TASK starts the viewing app in its own task rather than on top
                // of this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Add data to the intent, the receiving app will decide
                // what to do with it.
                intent.setData(Uri.parse("https://store.example/"));
                // Unlike the card buttons, no interstitial follows this launch.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app can view the URI: the tap does nothing.
                }
            }
        });
        mRecyclerView = findViewById(R.id.shadi);
        // SHADI children come to the adapter in ascending key order.
        Query query = FirebaseDatabase.getInstance().getReference("SHADI").orderByKey();
        // Adapter changes do not resize the RecyclerView itself, so it skips a full layout pass
        // for them.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ShadiCard.this));
        mOptions = new FirebaseRecyclerOptions.Builder<ItemModel>().setQuery(query, ItemModel.class).build();
        GridLayoutManager gridLayoutManager;
        // A single span gives one card per row; this manager takes over from the linear one set
        // above.
        gridLayoutManager = new GridLayoutManager(ShadiCard.this, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Maps each SHADI child to an ItemModel and keeps the rows in step with the query while
        // listening.
        mRecyclerViewAdapter = new FirebaseRecyclerAdapter<ItemModel, ItemViewHolder>(mOptions) {
            // Called whenever a row is shown. Resetting the click listener on each bind keeps a
            // recycled holder from opening the url of a model it showed before.
            protected void onBindViewHolder(@NonNull ShadiCard.ItemViewHolder holder, int position, @NonNull ItemModel model) {
                holder.setTitle(model.getTitle());
                holder.setImage(getBaseContext(), model.getImage());
                holder.visit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FirebaseDatabase.getInstance().getReference("SHADI").child("url");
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
                        // Only reached once an app was started for the card's url.
                        IronSource.showInterstitial("DefaultInterstitial");
                    }
                });
            }
            @NonNull
            @Override
            public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Inflated against parent for its layout params but not attached, since the
                // RecyclerView adds the row.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_design_shadicard_cv, parent, false);

                return new ItemViewHolder(view);
            }


        };
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
    }

    /**
     * One card; the button is found once, the title and image views on every set call.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        Button visit;
        View mView;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView;
            visit=mView.findViewById(R.id.shadibtndownload);
        }

        public void setTitle(String title) {
            TextView textView = mView.findViewById(R.id.shadiplptxt);
            textView.setText(title);
        }

        public void setImage(Context context, String image) {
            ImageView imageView = mView.findViewById(R.id.shadiplpimg);
            // Asynchronous load; Picasso drops any earlier request for the same ImageView when it
            // is reused.
            Picasso.get().load(image).into(imageView);
        }
    }
    @Override
    public void onStart() {
        // The adapter starts listening before the base onStart runs; stopListening in onStop is
        // the matching call.
        mRecyclerViewAdapter.startListening();
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
        // onStart starts listening again.
        mRecyclerViewAdapter.stopListening();
    }
    @Override
    public void onDestroy() {
        // Needed for the case where the HUD is still showing, with no child arrived and no cancel.
        progressHUD.dismiss();
        // Stops the root listener from calling into this activity after it is destroyed.
        mDatabase.removeEventListener(childEventListener);
        // Frees the banner made in onCreate.
        IronSource.destroyBanner(bannerLayout);
        super.onDestroy();
    }
}
