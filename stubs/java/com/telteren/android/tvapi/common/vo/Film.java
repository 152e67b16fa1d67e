package com.telteren.android.tvapi.common.vo;

/**
 * Stand-in for the TV device framework's Film (only the device has it): its film modes in the order
 * of TvPictureManager's FILM_MODE_* numbers (the setter sends ordinal(), the getter matches
 * getValue(), the same place).
 */
public class Film {
    public enum EnumFilm {
        FILM_MODE_OFF,
        FILM_MODE_ON;

        public int getValue() {
            return ordinal();
        }
    }
}
