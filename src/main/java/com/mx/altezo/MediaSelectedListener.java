/*
 * Callback told either the list of selected MediaItem objects or that nothing is selected.
 */
package com.mx.altezo;

import java.util.List;

public interface MediaSelectedListener {
  public void onHasSelected(List<MediaItem> selectedItems);
  public void onHasNoSelected();
}
