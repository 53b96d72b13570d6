/*
 * Single-method callback that receives a ug_2 result together with a list of strings.
 */
package app.callbacks2;

import com.google.android.gms.internal.firebase_auth_api.ug_2;

import java.util.List;

public interface ListCallback {
    void onResult(ug_2 result, List<String> list);
}
