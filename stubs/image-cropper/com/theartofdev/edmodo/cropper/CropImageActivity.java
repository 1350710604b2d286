package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity: crops the picked image (see
 * CropImage for the crop window and the result) and finishes at once. Declare it in the manifest.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri source = request.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        float paddingRatio = request.getFloatExtra(CropImage.EXTRA_PADDING_RATIO, 0.1f);
        boolean fixAspectRatio = request.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false);
        Intent result = new Intent();
        try {
            Uri cropped = crop(source, paddingRatio, fixAspectRatio);
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(cropped, null));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(null, e));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    private Uri crop(Uri source, float paddingRatio, boolean fixAspectRatio) throws IOException {
        if (source == null) {
            throw new IOException("No image to crop");
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            // This stub decodes the image at full size and keeps its stored orientation, whereas
            // the library's activity scales large images down and turns them by their EXIF
            // orientation.
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Failed to decode image: " + source);
        }
        Rect rect = cropRect(bitmap.getWidth(), bitmap.getHeight(), paddingRatio, fixAspectRatio);
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        File file = File.createTempFile("cropped", ".jpg", getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * The image inset by paddingRatio of its width and height on each side; with a fixed aspect
     * ratio, the largest centred square inside that.
     */
    static Rect cropRect(int width, int height, float paddingRatio, boolean fixAspectRatio) {
        int padX = Math.round(width * paddingRatio);
        int padY = Math.round(height * paddingRatio);
        Rect rect = new Rect(padX, padY, Math.max(padX + 1, width - padX), Math.max(padY + 1, height - padY));
        if (fixAspectRatio) {
            int side = Math.min(rect.width(), rect.height());
            int left = rect.left + (rect.width() - side) / 2;
            int top = rect.top + (rect.height() - side) / 2;
            rect.set(left, top, left + side, top + side);
        }
        return rect;
    }
}
