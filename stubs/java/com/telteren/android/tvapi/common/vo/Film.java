package com.telteren.android.tvapi.common.vo;

/**
 * Stand-in for the TV device framework's Film (only the device has it): its film modes with
 * TvPictureManager's FILM_MODE_* numbers (the setter sends ordinal(), the getter matches getValue()).
 */
public class Film {
    public enum EnumFilm {
        FILM_MODE_OFF(0),
        FILM_MODE_ON(1);

        private final int value;

        EnumFilm(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
