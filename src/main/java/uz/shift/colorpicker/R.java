package uz.shift.colorpicker;

public final class R {
    private R() {}

    public static final class attr {
        public static final int colors=0x7f0400a8;
        public static final int orientation=0x7f0401a2;
        public static final int selectedColorIndex=0x7f0401ff;

        private attr() {}
    }

    public static final class id {
        public static final int horizontal=0x7f09016b;
        public static final int vertical=0x7f09065d;

        private id() {}
    }

    public static final class styleable {
        public static final int[] LineColorPicker={
            0x7f0400a8, 0x7f0401a2, 0x7f0401ff
        };
        public static final int LineColorPicker_colors=0;
        public static final int LineColorPicker_orientation=1;
        public static final int LineColorPicker_selectedColorIndex=2;

        private styleable() {}
    }
}
