/*
 * Shows the children of the SMALLBC node of Firebase Realtime Database as one-column cards. It
 * reuses the poster card layout and its chunav view ids. A card's button opens its url in another
 * app and then shows an IronSource interstitial. onCreate covers the screen with a HUD,
 * initialises the ads and banner, and adds a root listener whose first onChildAdded closes the
 * HUD. It then wires a FirebaseRecyclerAdapter that receives data only between onStart and onStop.
 * onDestroy dismisses the HUD, detaches the root listener and destroys the banner.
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

public class SmallBC extends AppCompatActivity {
    /**
     * Root reference shared by onCreate, which syncs it and adds the HUD listener, and onDestroy,
     * which removes that listener.
     */
    DatabaseReference mDatabase;
    private static final String TAG = "Blank Startd";
    FirebaseRecyclerOptions mOptions;
    RecyclerView mRecyclerView;
    FirebaseRecyclerAdapter<ItemModel, ItemViewHolder> mRecyclerViewAdapter;
    IronSourceBannerLayout bannerLayout;
    KProgressHUD progressHUD;
    /**
     * Kept so that the exact listener added in onCreate can be removed in onDestroy.
     */
    ChildEventListener childEventListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_smallbc);
        // The user can cancel it, which matters if the root never reports a child.
        progressHUD = KProgressHUD.create(SmallBC.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait")
                .setDimAmount(.5f)
                .setDetailsLabel("PLP Files Are Loading...")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .show();
        AudienceNetworkAds.initialize(SmallBC.this);
        IronSource.init(SmallBC.this, "IRONSOURCE_APP_KEY");
        IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");
        FrameLayout frameLayout=findViewById(R.id.banneriron);
        // IronSource picks the SMART banner size. The banner is inserted first in the banneriron
        // frame at full width.
        bannerLayout = IronSource.createBanner(SmallBC.this, ISBannerSize.SMART);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayout.addView(bannerLayout, 0, layoutParams);
        IronSource.loadBanner(bannerLayout,"Default_Banner");
        // Preloaded so that a tap has an interstitial to show.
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
                // A shown interstitial cannot be shown again, so the next one is loaded on close.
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
        // Keeps the whole root, including SMALLBC, current in the local cache.
        mDatabase.keepSynced(true);
        // Fires for each existing root child and then for new ones; the first call dismisses the
        // HUD.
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
        mRecyclerView = findViewById(R.id.sallbc);
        // Rows follow the SMALLBC keys in ascending order.
        Query query = FirebaseDatabase.getInstance().getReference("SMALLBC").orderByKey();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SmallBC.this));
        mOptions = new FirebaseRecyclerOptions.Builder<ItemModel>().setQuery(query, ItemModel.class).build();
        GridLayoutManager gridLayoutManager;
        gridLayoutManager = new GridLayoutManager(SmallBC.this, 1);
        // One span means one card per row; this grid replaces the linear manager set above.
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerViewAdapter = new FirebaseRecyclerAdapter<ItemModel, ItemViewHolder>(mOptions) {
            // Runs on every bind, recycled holders included. Setting the listener each time ties
            // the button to the model currently in the row.
            protected void onBindViewHolder(@NonNull SmallBC.ItemViewHolder holder, int position, @NonNull ItemModel model) {
                holder.setTitle(model.getTitle());
                holder.setImage(getBaseContext(), model.getImage());
                holder.visit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FirebaseDatabase.getInstance().getReference("SMALLBC").child("url");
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
                // Same card layout as Poster, which is why ItemViewHolder looks up the chunav ids.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_design_poster_chunav_festival, parent, false);

                return new ItemViewHolder(view);
            }


        };
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
    }

    /**
     * Wraps one card. visit is found once, while the title and image views are found again on each
     * call.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        View mView;
        Button visit;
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
            // Loads asynchronously; a later request on the same reused ImageView supersedes an
            // earlier one.
            Picasso.get().load(image).into(imageView);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Listening pairs with stopListening in onStop, so rows update only while started.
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
        // Closes the HUD if it is still up when the activity goes away.
        progressHUD.dismiss();
        mDatabase.removeEventListener(childEventListener);
        // Frees the banner created in onCreate.
        IronSource.destroyBanner(bannerLayout);
        super.onDestroy();
    }
}
