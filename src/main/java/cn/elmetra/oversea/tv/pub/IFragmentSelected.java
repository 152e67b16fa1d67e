package cn.elmetra.oversea.tv.pub;

/**
 * Told by the menu which content tab (0 home .. 4 settings) to show.
 */
public interface IFragmentSelected {
    void fragmentSelected(int currentFragment);
}
