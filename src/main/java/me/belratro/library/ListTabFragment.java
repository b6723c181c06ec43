package me.belratro.library;

/**
 * Tab with no behavior beyond BaseTabFragment. Subclasses set dialogTag and dialogClass.
 */
public class ListTabFragment extends BaseTabFragment{
}
