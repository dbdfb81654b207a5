/*
 * Shows the photo tied to a found location, or a pending capture, and lets the user take a new
 * photo or delete it. onCreate reads an optional location from the "finderlocation" JSON extra. A
 * location with a positive id selects the stored file named after its image id and hides both
 * buttons, and the screen closes if that file is missing. Without such a location the screen works
 * on the shared "image.jpg": the camera app writes there, onActivityResult redraws it and hands it
 * to FileHelper.copyImage. fillImage is the common path that picks the file, drops empty or
 * unwanted files, applies the EXIF rotation and sets up zooming.
 */
package com.galnedex.light.finder;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.galnedex.R;
import com.galnedex.light.db.FinderLocationDbAdapter;
import com.galnedex.light.entities.FinderStatistik;
import com.galnedex.light.helper.FileHelper;
import com.galnedex.light.helper.Helper;
import com.galnedex.light.preferences.FinderPreferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FinderImage extends Activity {
	private ImageButton buttonCamera;
	private ImageButton buttonDelete;
	private ImageView mainImage;
	private PhotoViewAttacher mAttacher;
	/**
	 * Null when the extra is absent. A positive id switches fillImage from "image.jpg" to the
	 * stored image file.
	 */
	private com.galnedex.light.entities.FinderLocation finderLocation;
  private FinderPreferences pref;
  
	/**
	 * Request code for the camera intent, checked again in onActivityResult.
	 */
	private int CAPTURE_IMAGE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	  pref = FinderPreferences.getInstance(this);
		setContentView(R.layout.event_images);
		mainImage = (ImageView) findViewById(R.id.main_image);

		buttonCamera = (ImageButton) findViewById(R.id.buttonCamera);
		buttonCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both camera and storage write permission are needed. If either is missing, all
				// three permissions are requested and the screen closes, so the camera only starts
				// on a later press once both are granted.
				if (ContextCompat.checkSelfPermission(FinderImage.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
						ContextCompat.checkSelfPermission(FinderImage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(FinderImage.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,  Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
					finish();
				} else {
					File photoFile = null;
					try {
						// Always yields "image.jpg" in the image directory, the same file
						// fillImage and onActivityResult read.
						photoFile = createImageFile();
					} catch (IOException ex) {
						Log.e("error","Fehler",ex);
					}
					Log.e("debug","xxxxxxxxxxxxxxxxxxxxxx photofile " + photoFile.getAbsolutePath() + " exists " + photoFile.exists());
					// Continue only if the File was successfully created
					if (photoFile != null) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera app writes the full-size picture straight into this file, so
						// onActivityResult reads the file and never the returned data intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

						startActivityForResult(intent, CAPTURE_IMAGE);
					}
				}
			}
		});

		buttonDelete = (ImageButton) findViewById(R.id.buttonDelete);
		buttonDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog theme is set before the dialog is built and reset right after show,
				// so only this dialog uses it.
				Helper.setDialogTheme(FinderImage.this);
				new AlertDialog.Builder(FinderImage.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(pref.getTexte().QUESTION_ENTRY_REMOVED)
					.setPositiveButton(pref.getTexte().OK, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Passing true deletes the current file. The follow-up existence check
							// then fails, so the camera placeholder is shown.
							fillImage(true);
						}
					})
					.setNegativeButton(pref.getTexte().CANCEL, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					})
					.show();
				pref.resetTheme();
			}
		});

		// The date pattern has to match the format of the dates in the JSON sent by the caller.
		// Gson returns null for a null string, so a missing extra leaves finderLocation null.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
		finderLocation = gson.fromJson(getIntent().getStringExtra("finderlocation"), com.galnedex.light.entities.FinderLocation.class);
		if (finderLocation != null && finderLocation.getId() > 0) {
			// Stored locations are shown read-only: no new capture and no delete.
			File file = new File(FileHelper.getImageDir(this), finderLocation.getImageId() + ".jpg");	
			if (file.exists()) {
				buttonDelete.setVisibility(View.GONE);
				buttonCamera.setVisibility(View.GONE);
			} else {
				finish();
			}
		}
		// Shows any existing image. If there is none and no location was passed in, the camera
		// opens at once.
		if (!fillImage(false) && finderLocation == null)
			buttonCamera.performClick();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAPTURE_IMAGE) {
			// Counted for every capture attempt, whether it succeeded or was cancelled.
			Helper.incrStatistik(FinderImage.this, FinderStatistik.IMAGE);
			if (resultCode == RESULT_OK) {
				fillImage(false);
				// The image is shown from "image.jpg" first and copied afterwards.
				FileHelper.copyImage(FinderImage.this);
			} else {
				// A cancelled capture can leave a near-empty file behind. For example, a 0-byte
				// "image.jpg" is removed so later screens do not treat it as a photo.
				File file = new File(FileHelper.getImageDir(this), "image.jpg");
				if (file.exists()) {
					if (file.length() < 10) 
						file.delete();
				}
			}
		}
	}

	private boolean fillImage(boolean deleteImage) {
		String filename = "image.jpg";
		if (finderLocation != null && finderLocation.getId() > 0) {
			filename = finderLocation.getImageId() + ".jpg";
		}
		File file = new File(FileHelper.getImageDir(this), filename);
		if (file.exists()) {
			// Files under 10 bytes count as failed captures and are always removed, even when
			// deleteImage is false.
			if (deleteImage || file.length() < 10) 
				file.delete();
		}

		boolean ret = false;
		// Checked again because the step above may have just deleted the file.
		if (file.exists()) {
			try {
				// Determining the rotation of the image
				ExifInterface exif = new ExifInterface(file.getAbsolutePath());
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				int rotationAngle = 0;
				// Flipped or transposed orientations fall to the default and are shown unrotated.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90: rotationAngle = 90; break;
				case ExifInterface.ORIENTATION_ROTATE_180: rotationAngle = 180; break;
				case ExifInterface.ORIENTATION_ROTATE_270: rotationAngle = 270; break;
				default: break;
				}

				Matrix matrix = new Matrix();
				matrix.postRotate(rotationAngle);
				try {
					// Decoding and rotating each build a full-size bitmap; if either throws or runs
					// out of memory, the user is told memory is short and the screen closes.
					Bitmap bm =  BitmapFactory.decodeFile(file.getAbsolutePath());
					mainImage.setImageBitmap(Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true));
				} catch (Exception | OutOfMemoryError e) {
					Toast.makeText(this, "Not enough memory", Toast.LENGTH_LONG).show();
					finish();
				}
				// The zoom helper is attached only on API level 15 and above. Older devices get a
				// plain image.
				if (Build.VERSION.SDK_INT>=15) {
					// Attach a PhotoViewAttacher, which takes care of all of the zooming functionality.
					mAttacher = new PhotoViewAttacher(mainImage);
				}
			} catch (IOException e) {
			}
			// True whenever the file exists, even if reading EXIF failed and nothing was drawn.
			ret = true;
		} else {
			mainImage.setImageResource(R.drawable.camera);
		}
		return ret;
	}

	private File createImageFile() throws IOException {
		FinderLocationDbAdapter db = new FinderLocationDbAdapter();
		db.open(this);
		@SuppressWarnings("unused")
		long id = db.getLastImageId();
		db.close();

		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File image = new File(FileHelper.getImageDir(this),"image.jpg");
		return image;
	}
}
