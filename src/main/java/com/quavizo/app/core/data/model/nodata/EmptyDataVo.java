/*
 * Marker row with no fields; its class alone selects the empty-row provider.
 */
package com.quavizo.app.core.data.model.nodata;

public class EmptyDataVo {
}
