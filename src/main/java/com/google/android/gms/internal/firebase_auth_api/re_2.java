package com.google.android.gms.internal.firebase_auth_api;

/**
 * The capsule selection cell's binding (view_capsule_selection_cell), under the name its callers
 * use: d the root, e the title, f the selection mark, g the thumbnail.
 */
public final class re_2 {
    public final android.widget.LinearLayout d;
    public final android.widget.TextView e;
    public final android.widget.ImageView f;
    public final android.widget.ImageView g;

    public re_2(
            android.widget.LinearLayout d,
            android.widget.TextView e,
            android.widget.ImageView f,
            android.widget.ImageView g
    ) {
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
