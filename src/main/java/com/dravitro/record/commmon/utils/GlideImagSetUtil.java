/*
 * Thin wrappers around Glide that load a URL, path or resource id into an ImageView with preset
 * scaling: center crop, center inside, fit center, circle crop or rounded corners. Some variants
 * also set placeholders, a fixed target size or a low priority. Each method builds RequestOptions
 * and starts the request with Glide.with on the view's context, so the load follows that context's
 * lifecycle. The result is delivered with into(imageView).
 */
package com.dravitro.record.commmon.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * <p>
 * Glide开源项目加载图片
 * </p>
 */
public class GlideImagSetUtil {
	/**
	 * 设置图片从屏幕中间开始显示
	 * @param url
	 * @param imageView
	 */
	public static void loadImageCenterCrop(String url, ImageView imageView, int angleWidth, int angleHeight) {
		// Shows black while loading, blue on error and red when the url is null. The image is
		// resized to angleWidth×angleHeight pixels and then center-cropped.
		RequestOptions requestOptions = new RequestOptions()
				.placeholder(new ColorDrawable(Color.BLACK))
				.error(new ColorDrawable(Color.BLUE))
				.fallback(new ColorDrawable(Color.RED)).override(angleWidth, angleHeight).centerCrop();
		Glide.with(imageView.getContext()).load(url).apply(requestOptions).into(imageView);
	}

	public static void loadImageCenterCrop(String url, ImageView imageView) {
		RequestOptions requestOptions = new RequestOptions().centerCrop();
		Glide.with(imageView.getContext()).load(url).apply(requestOptions).into(imageView);
	}



	/**
	 * Applies the caller's options unchanged, so the rounded-corner helpers can reuse it.
	 */
	public static void loadImage(RequestOptions requestOptions, String url, ImageView imageView) {
		Glide.with(imageView.getContext()).load(url).apply(requestOptions).into(imageView);
	}

	public static void loadImage(String url, ImageView imageView) {
		Glide.with(imageView.getContext()).load(url).into(imageView);
	}


	/**
	 * CenterInside runs before RoundedCorners, so corners are cut on the scaled image. The radius
	 * dip2px is in pixels, and RESOURCE caches the transformed result on disk.
	 */
	public static void loadImgRoundedCornersCenterInside(String url, ImageView img_view, int dip2px) {
		RoundedCorners roundedCorners= new RoundedCorners(dip2px);
		//通过RequestOptions扩展功能
		RequestOptions myOptions = new RequestOptions()
				.transform(new CenterInside(),roundedCorners)
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.skipMemoryCache(false);
		loadImage(myOptions, url, img_view);
	}
	public static void loadImgRoundedCornersCenterCrop(String url, ImageView img_view, int dip2px) {
		RoundedCorners roundedCorners= new RoundedCorners(dip2px);
		//通过RequestOptions扩展功能
		RequestOptions myOptions = new RequestOptions()
				.transform(new CenterCrop(),roundedCorners)
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.skipMemoryCache(false);
		// LOW priority lets other Glide requests in the queue start first.
		Glide.with(img_view.getContext()).load(url).priority(Priority.LOW).apply(myOptions).into(img_view);
	}

	/**
	 * The placeholder resource serves both while loading and on error.
	 */
	public static void loadImgRoundedCornersCenterCrop(String url, ImageView img_view,int placeholder, int dip2px) {
		RoundedCorners roundedCorners= new RoundedCorners(dip2px);
		//通过RequestOptions扩展功能
		RequestOptions myOptions = new RequestOptions()
				.transform(new CenterCrop(),roundedCorners)
				.placeholder(placeholder)
				.error(placeholder)
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.skipMemoryCache(false);
		Glide.with(img_view.getContext()).load(url).priority(Priority.LOW).apply(myOptions).into(img_view);
	}

	/**
	 * The height is derived as width*109/84 with integer division: width 84 gives 109, and width
	 * 100 gives 10900/84 = 129. Memory cache is skipped, so each display loads from disk or
	 * network.
	 */
	public static void loadImgRoundedCornersCenterCropw(String url, ImageView img_view, int dip2px,int width) {
		RoundedCorners roundedCorners= new RoundedCorners(dip2px);
		//通过RequestOptions扩展功能
		RequestOptions myOptions = new RequestOptions()
				.override(width,width*109/84)
				.transform(new CenterCrop(),roundedCorners)
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.skipMemoryCache(true);

		Glide.with(img_view.getContext()).load(url).apply(myOptions).into(img_view);
	}

	public static void loadImageCenterInside(String url, ImageView imageView) {
		RequestOptions requestOptions = new RequestOptions().centerInside();
		Glide.with(imageView.getContext()).load(url).apply(requestOptions).into(imageView);
	}

	/**
	 * This overload loads an Android resource id instead of a URL.
	 */
	public static void loadImageCenterInside(int url, ImageView imageView) {
		RequestOptions requestOptions = new RequestOptions().centerInside();
		Glide.with(imageView.getContext()).load(url).apply(requestOptions).into(imageView);
	}

	/**
	 * A placeResId of 0 means no placeholder; any other value is used for loading, error and null
	 * url.
	 */
	public static void loadCicleCenterCrop(String url, ImageView imageView,int placeResId) {
		RequestOptions requestOptions;
		if (placeResId==0)
			requestOptions = new RequestOptions().circleCrop();
		else
			requestOptions = new RequestOptions().placeholder(placeResId).error(placeResId).fallback(placeResId).circleCrop();
		Glide.with(imageView.getContext()).load(url).apply(requestOptions).into(imageView);
	}

	public static void loadCicleCenterCrop(String url, ImageView imageView) {
		loadCicleCenterCrop(url,imageView,0);
	}

	/**
	 * fitCenter scales the whole image to fit the view without cropping.
	 */
	public static void loadBookSelfAdImg(String url, ImageView imageView) {
		RequestOptions requestOptions = new RequestOptions().fitCenter();

		Glide.with(imageView.getContext()).load(url).apply(requestOptions).into(imageView);
	}

	public static void loadBookCenterCrop (String path, ImageView imageView) {
			RequestOptions requestOptions = new RequestOptions().centerCrop();
			Glide.with(imageView.getContext()).load(path).apply(requestOptions).into(imageView);
	}


}
