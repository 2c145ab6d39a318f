/*
 * Shows a swipeable full-screen preview of the wallpapers passed in the launching intent, opening
 * at the one whose id matches, with share, download, delete, set-as and favourite actions.
 * onCreate drops deleted entries, finds the start page and picks a button set from the "isDelete"
 * extra. All buttons share one click listener. Each action reads the wallpaper at
 * viewPager.getCurrentItem() from the shared wallpapers list, which delete shrinks before binding
 * a fresh adapter. Changes are reported to the caller as result code 10, and the database opened
 * in onCreate is closed in onDestroy.
 */
package com.valtevel.wallpaper;

import android.app.Dialog;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valtevel.wallpaper.model.WallpaperModel;
import com.valtevel.wallpaper.views.PhotoPreviewViewPager;
import com.zipoapps.permissions.MultiplePermissionsRequester;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import adapters.PreviewPagerAdapter;

import valtevel.wallpaper.free2018.R;

import app.wallpaper.AdHelper;
import app.wallpaper.ViewAnimations;
import app.wallpaper.DialogAnimator;
import app.wallpaper.PermissionUtils;
import app.wallpaper.PreferenceHelper;
import app.wallpaper.ZoomFadePageTransformer;
import app.wallpaper.WallpaperDatabase;
import app.wallpaper.WallpaperFiles;
import app.wallpaper.WallpaperUtils;

public class PagerPreviewActivity extends AppCompatActivity {
	public ImageView backView, shareView, downloadView, deleteView, setAsView, favoriteView;
	public PhotoPreviewViewPager viewPager;
	public ArrayList<WallpaperModel> wallpapers;
	public int currentPosition;
	public PreviewPagerAdapter adapter;
	public String isDeleteFlag;
	public ActivityResultLauncher resultLauncher;
	public MultiplePermissionsRequester permissions;
	public WallpaperDatabase database;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager_preview);
		permissions = new MultiplePermissionsRequester(this, PermissionUtils.requiredPermissions());
		// The launcher is registered here because AndroidX requires registerForActivityResult
		// before the activity reaches STARTED.
		registerResultLauncher();

		database = new WallpaperDatabase(this);
		// An SQLException is rethrown unchanged, so the activity cannot be created without an open
		// database.
		try {
			database.openDatabase();
		} catch (SQLException sqle) {
			throw sqle;
		}

		backView = findViewById(R.id.backIV);
		viewPager = findViewById(R.id.viewPager);
		shareView = findViewById(R.id.shareIV);
		downloadView = findViewById(R.id.downloadIV);
		deleteView = findViewById(R.id.deleteIV);
		setAsView = findViewById(R.id.setAsIV);
		favoriteView = findViewById(R.id.favIV);

		List<WallpaperModel> allWallpapers = getIntent().getParcelableArrayListExtra("wallpapers");
		// With no scheduler the stream runs synchronously, so blockingGet returns at once with
		// only the wallpapers that are not marked deleted.
		wallpapers = (ArrayList) Observable.fromIterable(allWallpapers)
				.filter(PagerPreviewActivity::isNotDeleted)
						.collect(ArrayList::new, ArrayList::add)  // Collect into ArrayList
						.blockingGet();  // Get the resulting ArrayList

		// get(0) supplies the default id, so at least one non-deleted wallpaper must remain;
		// without an "id" extra the pager opens on the first one.
		int id = getIntent().getIntExtra("id", wallpapers.get(0).getId());

		// Takes the index of the first wallpaper whose id matches, falling back to 0; for ids [7,
		// 3, 9], id 9 gives 2 and id 5 gives 0.
		currentPosition = Observable.fromIterable(wallpapers)
				.filter(wallpaper -> PagerPreviewActivity.matchesId(id, wallpaper))
				.map(wallpapers::indexOf)
				.elementAt(0)
						.blockingGet(0);  // Default to 0 if no match found

		isDeleteFlag = getIntent().getStringExtra("isDelete");
		// The extra must be present; "yes" shows delete and hides download and favourite, and any
		// other value does the reverse.
		if (isDeleteFlag.equals("yes")) {
			downloadView.setVisibility(View.GONE);
			deleteView.setVisibility(View.VISIBLE);
			favoriteView.setVisibility(View.GONE);
		} else {
			downloadView.setVisibility(View.VISIBLE);
			deleteView.setVisibility(View.GONE);
			favoriteView.setVisibility(View.VISIBLE);
		}

		// The listener added below is not called for the starting page, so its favourite icon is
		// set here.
		if (wallpapers.get(currentPosition).getFavourite().equals("no")){
			favoriteView.setImageResource(R.drawable.unfavorite);
		}else {
			favoriteView.setImageResource(R.drawable.favorite);
		}

		adapter = new PreviewPagerAdapter(this, wallpapers, isDeleteFlag);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPosition);
		// Passing true draws pages in reverse order while the transformer runs.
		viewPager.setPageTransformer(true, new ZoomFadePageTransformer());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			@Override
			public void onPageSelected(int position) {
				PreferenceHelper.onUserAction(PagerPreviewActivity.this);
				// Keeps the favourite icon in step with the page now shown.
				if (wallpapers.get(position).getFavourite().equals("no")) {
					favoriteView.setImageResource(R.drawable.unfavorite);
				} else {
					favoriteView.setImageResource(R.drawable.favorite);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		downloadView.setOnClickListener(clickListener);
		shareView.setOnClickListener(clickListener);
		backView.setOnClickListener(clickListener);
		setAsView.setOnClickListener(clickListener);
		deleteView.setOnClickListener(clickListener);
		favoriteView.setOnClickListener(clickListener);
	}

	private static boolean isNotDeleted(WallpaperModel wallpaper) throws Exception {
		return !wallpaper.isDeleted();
	}


	private  static boolean matchesId(int id, WallpaperModel wallpaper) throws Exception {
		return wallpaper.getId().intValue() == id;
	}
	/**
	 * One listener for every toolbar button, dispatched on the clicked view's id.
	 */
	public final View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int id = view.getId();

			if (id == R.id.shareIV) {

				shareImage();

			} else if (id == R.id.backIV) {
				onBackPressed();

			} else if (id == R.id.downloadIV) {
				// If permissions are still needed, the download runs from the permission callback
				// instead of directly.
				if(PreferenceHelper.needsPermissions(PagerPreviewActivity.this, PermissionUtils.requiredPermissions())){
					PermissionUtils.requestPermissions(PagerPreviewActivity.this, permissions, this::downloadAfterPermission);
				} else {
					downloadImage();
				}
			} else if (id == R.id.deleteIV) {
				// With no wallpapers left there is nothing to delete, so the screen just closes.
				if (wallpapers.size() > 0) {
					Dialog dialog = new Dialog(PagerPreviewActivity.this);
					dialog.setContentView(R.layout.delete_popup_lay);
					Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					LinearLayout alertLay = dialog.findViewById(R.id.alertLay);
					TextView noBtn = dialog.findViewById(R.id.noBtn);
					TextView yesBtn = dialog.findViewById(R.id.yesBtn);

					noBtn.setOnClickListener(button -> dialog.dismiss());
					yesBtn.setOnClickListener(button -> {
						dialog.dismiss();
						File file = new File(wallpapers.get(viewPager.getCurrentItem()).getPath());
						// If the file is missing the dialog only closes and the list stays
						// unchanged.
						if (file.exists()) {
							Uri uri = FileProvider.getUriForFile(PagerPreviewActivity.this, "valtevel.wallpaper.free2018.provider", file);
							// The list is updated right away; the launcher's result is ignored by
							// handleActivityResult.
							WallpaperFiles.deleteImage(resultLauncher, PagerPreviewActivity.this, uri);
							// The condition holds for any valid current page, so nextPosition is
							// the removed index, which then shows the following wallpaper:
							// deleting index 1 of 4 shows the old index 2, and deleting index 3 of
							// 4 leaves 3, which ViewPager clamps to the new last page, 2.
							int nextPosition = 0;
							if (wallpapers.size()>0 && viewPager.getCurrentItem()<wallpapers.size()){
								nextPosition = viewPager.getCurrentItem();
							}
							wallpapers.remove(viewPager.getCurrentItem());
							// A new adapter is bound so the pager rebuilds its pages from the
							// shortened list.
							adapter = new PreviewPagerAdapter(PagerPreviewActivity.this, wallpapers, isDeleteFlag);
							viewPager.setAdapter(adapter);
							Intent returnIntent = new Intent();
							// Result code 10 tells the caller that the list changed.
							setResult(10, returnIntent);
							if (wallpapers.size() > 0) {
								viewPager.setCurrentItem(nextPosition);
							} else {
								finish();
							}
						}
					});
					dialog.show();
					// The entrance animation starts only after show() so the dialog's views are
					// laid out.
					DialogAnimator helper = new DialogAnimator(PagerPreviewActivity.this);
					helper.setAnimation(ViewAnimations.entranceAnimation(alertLay));
					helper.setDuration(400L);
					helper.start();
				} else {
					finish();
				}
			} else if (id == R.id.setAsIV) {
				if(PreferenceHelper.needsPermissions(PagerPreviewActivity.this, PermissionUtils.requiredPermissions())){
					PermissionUtils.requestPermissions(PagerPreviewActivity.this, permissions, this::setAsAfterPermission);
				} else {
					setAsAfterPermission();
				}
			} else if (id == R.id.favIV) {
				// Database, model and icon change together so onPageSelected shows the right state
				// on return; only favouriting records a user action.
				if (wallpapers.get(viewPager.getCurrentItem()).getFavourite().equals("no")){
					PreferenceHelper.onUserAction(PagerPreviewActivity.this);
					database.setFavourite("yes",wallpapers.get(viewPager.getCurrentItem()).getId());
					wallpapers.get(viewPager.getCurrentItem()).setFavourite("yes");
					favoriteView.setImageResource(R.drawable.favorite);
				}
				else {
					database.setFavourite("no",wallpapers.get(viewPager.getCurrentItem()).getId());
					wallpapers.get(viewPager.getCurrentItem()).setFavourite("no");
					favoriteView.setImageResource(R.drawable.unfavorite);
				}

				// Lets the adapter's pages pick up the new favourite flag.
				adapter.notifyDataSetChanged();

				Intent returnIntent = new Intent();
				setResult(10, returnIntent);
			}
		}

		private void setAsAfterPermission() {
			// Passes the delete flag and the current page's path to the options dialog.
			WallpaperUtils.showOptionsDialog(PagerPreviewActivity.this, isDeleteFlag, wallpapers.get(viewPager.getCurrentItem()).getPath());
		}

		private void downloadAfterPermission() {
			downloadImage();
		}

	};

	private void registerResultLauncher() {
		resultLauncher = registerForActivityResult(
				new ActivityResultContracts.StartIntentSenderForResult(),
				PagerPreviewActivity::handleActivityResult
		);
	}

	/**
	 * The result of the delete request is not used.
	 */
	private static void handleActivityResult(ActivityResult result) {
		// nothing here
	}

	@Override
	public void onBackPressed() {

		// The static wallpaperSet flag is consumed on one back press, skipping onBackAction that
		// time.
		if (WallpaperUtils.wallpaperSet) {
			WallpaperUtils.wallpaperSet = false;
		} else {
			PreferenceHelper.onBackAction(this);
		}
		// Skips the back handling and ad call when the activity is already finishing.
		if (!isFinishing()) {
			super.onBackPressed();
			AdHelper.afterBackPressed(this);
		}
	}

	@Override
	protected void onDestroy() {
		// The inner database handle is closed before the helper that owns it.
		database.database.close();
		database.close();
		super.onDestroy();
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	private void shareImage() {
		// With the flag "yes" the path is shared directly; otherwise the image is downloaded
		// first, which needs a connection.
		if (isDeleteFlag.equals("yes")) {
			WallpaperFiles.shareImage(wallpapers.get(viewPager.getCurrentItem()).getPath(), this);
		} else {
			if (WallpaperUtils.isNetworkAvailable(this)) {
				PreferenceHelper.onShareStarted();
				// The bitmap only goes to the cache, so onLoadCleared has nothing to release.
				Glide.with(this).asBitmap().load(wallpapers.get(viewPager.getCurrentItem()).getPath()).into(new CustomTarget<Bitmap>() {
					@Override
					public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
						WallpaperFiles.saveToCache(PagerPreviewActivity.this, bitmap);
					}

					@Override
					public void onLoadCleared(@Nullable Drawable placeholder) {
					}
				});
			} else {
				Toast.makeText(this, R.string.no_internet_connections, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void downloadImage() {
		if (WallpaperUtils.isNetworkAvailable(this)) {
			// The page may change before the bitmap arrives, so its path is read once here.
			String path = wallpapers.get(viewPager.getCurrentItem()).getPath();
			Glide.with(this).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
				@Override
				public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
					// The -1 and 2000 arguments are passed unchanged to PreferenceHelper before
					// the bitmap is saved under the path read above.
					PreferenceHelper.onDownloadFinished(PagerPreviewActivity.this, -1, 2000);
					WallpaperFiles.saveToDownloads(PagerPreviewActivity.this, bitmap, path);
				}

				@Override
				public void onLoadCleared(@Nullable Drawable placeholder) {
				}
			});

			// Result 10 is set as soon as the load starts, not when the save completes.
			Intent returnIntent = new Intent();
			setResult(10, returnIntent);
		} else {
			Toast.makeText(this, R.string.no_internet_connections, Toast.LENGTH_SHORT).show();
		}
	}
}
