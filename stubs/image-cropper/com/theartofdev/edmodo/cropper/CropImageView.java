package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for com.theartofdev.edmodo.cropper.CropImageView, for its Guidelines option only (when
 * the crop window shows its grid). The stand-in CropImageActivity crops without a window.
 */
public class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
