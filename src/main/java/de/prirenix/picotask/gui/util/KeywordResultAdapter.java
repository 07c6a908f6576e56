/*
 * Gives KeywordAdapter a one-character marker and receives the words collected after it.
 */
package de.prirenix.picotask.gui.util;

import java.util.Set;

public interface KeywordResultAdapter {

    String getKeywordStart();

    void processResult(Set<String> results);
}
