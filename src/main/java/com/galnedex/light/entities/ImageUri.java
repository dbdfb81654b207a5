/*
 * Pairs the Uri of a thumbnail with the Uri of its full image, as a plain holder with no checks on
 * either value.
 */
package com.galnedex.light.entities;

import android.net.Uri;

public class ImageUri
{
	private Uri thumbUri;
	private Uri imageUri;
	
	public ImageUri(Uri thumbUri, Uri imageUri)
	{
		this.thumbUri = thumbUri;
		this.imageUri = imageUri;
	}

	public Uri getThumbUri()
	{
		return thumbUri;
	}

	public void setThumbUri(Uri thumbUri)
	{
		this.thumbUri = thumbUri;
	}

	public Uri getImageUri()
	{
		return imageUri;
	}

	public void setImageUri(Uri imageUri)
	{
		this.imageUri = imageUri;
	}
	
	
}
