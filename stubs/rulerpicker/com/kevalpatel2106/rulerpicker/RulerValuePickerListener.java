package com.kevalpatel2106.rulerpicker;

/**
 * Stand-in for com.kevalpatel2106.rulerpicker.RulerValuePickerListener: told the value under the
 * indicator while the ruler is dragged (intermediate) and once it is settled.
 */
public interface RulerValuePickerListener {
    void onValueChange(int selectedValue);

    void onIntermediateValueChange(int selectedValue);
}
