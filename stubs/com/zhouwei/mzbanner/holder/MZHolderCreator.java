/*
 * Stand-in for a banner library's holder factory (the library is not available to this build).
 * The banner asks it for a new holder for every page it builds.
 */
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder<?>> {

    VH createViewHolder();
}
