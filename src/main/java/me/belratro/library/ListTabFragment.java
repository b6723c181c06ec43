package me.belratro.library;

/**
 * Tab with no behavior beyond BaseTabFragment. Subclasses set tag and fragmentClass.
 */
public class ListTabFragment extends BaseTabFragment{
}
