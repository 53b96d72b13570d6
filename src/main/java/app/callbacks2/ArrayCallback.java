/*
 * Single-method callback that hands back a ResultStatus and a raw ArrayList of items.
 */
package app.callbacks2;

import app.common.ResultStatus;

import java.util.ArrayList;

public interface ArrayCallback {
    void onItems(ResultStatus error, ArrayList items);
}
