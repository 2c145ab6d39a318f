/*
 * Writes wallpaper bitmaps to disk as PNG, deletes media items through MediaStore, and shares a
 * cached image through a FileProvider chooser. Both save methods run an AsyncTask. onPreExecute
 * shows a non-cancelable animated loading dialog on the UI thread, doInBackground writes the file
 * and records any failure in errorMessage, and onPostExecute dismisses the dialog and reports the
 * outcome. saveToCache hands its file to shareImage. When direct deletion is refused, deleteImage
 * falls back to a system confirmation launched through the caller's ActivityResultLauncher.
 */
package app.wallpaper;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import valtevel.wallpaper.free2018.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class WallpaperFiles {
    /**
     * folderPath is computed once when the class loads, so assigning folderName later does not
     * change where saveToDownloads writes.
     */
    public static String folderName = "Ultra HD Wallpaper",
            folderPath = android.os.Environment.getExternalStorageDirectory().toString() + "/Download/" + folderName;

    public static void saveToDownloads(@NonNull final Context context, @NonNull final Bitmap image, @NonNull final String name) {
        //noinspection deprecation
        new AsyncTask<Void, Void, Void>() {
            // Written on the background thread and read in onPostExecute; null means the save is
            // reported as successful.
            String errorMessage;
            AlertDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(view);
                CardView alertLayout = view.findViewById(R.id.alertLay);

                dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                dialog.setCancelable(false);

                DialogAnimator helper = new DialogAnimator(context);
                helper.setAnimation(ViewAnimations.entranceAnimation(alertLayout));
                helper.setDuration(400L);
                helper.start();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Keeps only the part after the last slash, so "images/nature/12.png" gives
                    // "12.png"; a name without a slash is used whole, because lastIndexOf returns
                    // -1.
                    String filename = name.substring(name.lastIndexOf("/") + 1);

                    File dir = new File(folderPath);
                    if (!dir.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        dir.mkdirs();
                    }
                    File file = new File(dir, filename);

                    FileOutputStream fos = new FileOutputStream(file);
                    // The quality value 100 is ignored for lossless PNG, so the output size
                    // depends only on the bitmap.
                    image.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    errorMessage = e.getMessage();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                WallpaperUtils.dismissDialog(dialog);
                Toast.makeText(context, errorMessage == null ? R.string.wallpaper_saved_successfully : R.string.wallpaper_not_saved, Toast.LENGTH_SHORT).show();
            }
        }.execute();                /* Saving Image on External and Cache Storage  */
    }

    /**
     * Always writes to cache/temp/wallpaper.png, replacing the previously shared image, and then
     * opens the share chooser, or shows a toast instead when the write fails.
     */
    public static void saveToCache(@NonNull final Context context, @NonNull final Bitmap bitmap) {
        //noinspection deprecation
        new AsyncTask<Void, Void, Void>() {
            // Kept as a field so that onPostExecute, on the UI thread, can pass its path to
            // shareImage.
            File pictureFile;
            String errorMessage;
            AlertDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(view);

                CardView alertLayout = view.findViewById(R.id.alertLay);

                dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();
                dialog.setCancelable(false);

                DialogAnimator helper = new DialogAnimator(context);
                helper.setAnimation(ViewAnimations.entranceAnimation(alertLayout));
                helper.setDuration(400L);
                helper.start();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // The cache/temp location must be among the FileProvider's configured paths,
                    // or getUriForFile in shareImage throws IllegalArgumentException.
                    File file = new File(context.getCacheDir(), "temp");
                    if (!file.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        file.mkdirs();
                    }
                    pictureFile = new File(file, "wallpaper" + ".png");
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMessage = e.getMessage();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                WallpaperUtils.dismissDialog(dialog);
                if (errorMessage != null) {
                    Toast.makeText(context, R.string.image_not_shared, Toast.LENGTH_SHORT).show();
                    return;
                }
                WallpaperFiles.shareImage(pictureFile.getAbsolutePath(), context);
            }
        }.execute();
    }

    // Remove the image from the disk
    public static void deleteImage(ActivityResultLauncher<IntentSenderRequest> launcher, Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try {
            // Succeeds directly for items the app may delete; otherwise the SecurityException
            // selects a version-specific confirmation path.
            resolver.delete(uri, null, null);
        } catch (SecurityException e) {
            PendingIntent pendingIntent = null;
            // On API 30 and up, MediaStore.createDeleteRequest builds a system dialog that asks
            // the user to confirm deleting this single URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ArrayList<Uri> collection = new ArrayList<>();
                collection.add(uri);
                pendingIntent = MediaStore.createDeleteRequest(resolver, collection);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // API 29 only: the exception must be a RecoverableSecurityException to carry a
                // user action. On older versions, or for a plain SecurityException, pendingIntent
                // stays null and nothing is launched.
                if (e instanceof RecoverableSecurityException) {
                    RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) e;
                    RemoteAction action = SecurityActions.getUserAction(recoverableSecurityException);
                    pendingIntent = action.getActionIntent();
                }
            }

            if (pendingIntent != null) {
                IntentSender intent = pendingIntent.getIntentSender();
                // The user's choice arrives in the launcher callback registered by the caller;
                // this method returns before any deletion happens.
                launcher.launch(new IntentSenderRequest.Builder(intent).build());
            }
        }
    }

    public static void shareImage(@NonNull String path, Context context) {
        // The parsed file path set as data here is replaced by setDataAndType with the content
        // URI.
        Intent share = new Intent(Intent.ACTION_SEND, Uri.parse(path));
        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        Uri imageUri = FileProvider.getUriForFile(context, "valtevel.wallpaper.free2018.provider", new File(path));
        share.setDataAndType(imageUri, "image/*");
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Grants the chosen app temporary read access to the content URI, which it could not open
        // otherwise.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.share_image_using)));
    }
}
