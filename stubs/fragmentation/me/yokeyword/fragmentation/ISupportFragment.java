/*
 * Stand-in for Fragmentation's ISupportFragment (me.yokeyword.fragmentation), which no registry
 * serves: the type that start() takes; SupportFragment is the one kind there is.
 */
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
