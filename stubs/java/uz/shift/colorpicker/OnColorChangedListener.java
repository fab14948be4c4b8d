// Stand-in for ShiftColorPicker's listener (uz.shift.colorpicker, not served).
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
