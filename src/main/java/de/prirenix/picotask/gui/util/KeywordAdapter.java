/*
 * Separates plain text from keyword lists in one input string. Each adapter claims a marker
 * character. All characters after a marker, up to the next marker, are collected for that adapter,
 * and StringUtil.asWordList splits them into words at commas. Each adapter then gets its set of
 * words. The method returns only the text before the first marker, trimmed.
 */
package de.prirenix.picotask.gui.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class KeywordAdapter {

    private static final Logger log = Logger.getLogger(KeywordAdapter.class);

    private List<KeywordResultAdapter> resultAdapters = new ArrayList<KeywordResultAdapter>();
    /**
     * Separator handed to StringUtil.asWordList when a collected segment is split into words.
     */
    private final char keywordSeparator = ',';
    private Map<KeywordResultAdapter, Set<Integer>> indicesForKeywords = new HashMap<KeywordResultAdapter, Set<Integer>>();

    public KeywordAdapter(KeywordResultAdapter firstAdapter, KeywordResultAdapter... remainingAdapters) {
        resultAdapters.add(firstAdapter);
        resultAdapters.addAll(Arrays.asList(remainingAdapters));
    }

    public String parseText(String text) {
        log.trace("Inputtext: " + text);

        // The marker set is rebuilt on each call, so two adapters with the same marker make every
        // parse throw IllegalArgumentException before any text is read.
        Set<String> availableKeywordStarts = new HashSet<String>();
        for (KeywordResultAdapter keywordResultAdapter : resultAdapters) {
            if (availableKeywordStarts.contains(keywordResultAdapter.getKeywordStart())) {
                throw new IllegalArgumentException("duplicate keyword [" + keywordResultAdapter.getKeywordStart() + "] detected");
            }
            availableKeywordStarts.add(keywordResultAdapter.getKeywordStart());
        }

        Map<String, Set<String>> resultAdaptersPerToken = new HashMap<String, Set<String>>();

        StringBuilder currentBuffer = new StringBuilder();

        int firstKeywordIndex = -1;
        boolean started = false;
        String currentKeywordStart = null;
        for (int i = 0; i < text.length(); i++) {
            // Text is compared one character at a time, so an adapter whose marker has more than
            // one character never gets results.
            String current = text.charAt(i) + "";
            if (availableKeywordStarts.contains(current)) {
                if (firstKeywordIndex == -1) {
                    firstKeywordIndex = i;
                }
                // A new marker flushes the previous marker's segment, even when that segment is
                // empty.
                if (started) {
                    String currentInputString = currentBuffer.toString();
                    addToResultSet(resultAdaptersPerToken, currentKeywordStart, currentInputString);
                    currentBuffer = new StringBuilder();
                }
                started = true;
                currentKeywordStart = current;
            } else if (started) {
                currentBuffer.append(current);
            }
        }
        // The last segment is flushed only if it has characters. Example with markers # and @ on
        // "Buy milk #home,shop @today": firstKeywordIndex is 9, # collects "home,shop ", @
        // collects "today", and the method returns "Buy milk".
        if (currentBuffer.length() != 0) {
            addToResultSet(resultAdaptersPerToken, currentKeywordStart, currentBuffer.toString());
        }
        // An adapter whose marker does not occur in the text is not called at all.
        for (KeywordResultAdapter keywordResultAdapter : resultAdapters) {
            Set<String> result = resultAdaptersPerToken.get(keywordResultAdapter.getKeywordStart());
            if (result != null) {
                keywordResultAdapter.processResult(result);
            }
        }

        // With no marker in the text, the whole text is returned, only trimmed.
        if (firstKeywordIndex != -1) {
            text = text.substring(0, firstKeywordIndex);
        }
        return text.trim();
    }

    private void addToResultSet(Map<String, Set<String>> resultAdaptersPerToken, String currentChar, String currentInputString) {
        Set<String> resultSet = resultAdaptersPerToken.get(currentChar);
        if (resultSet == null) {
            // A LinkedHashSet keeps words in first-seen order and stores a word repeated under the
            // same marker only once.
            resultSet = new LinkedHashSet<String>();
            resultAdaptersPerToken.put(currentChar, resultSet);
        }
        resultSet.addAll(StringUtil.asWordList(currentInputString, keywordSeparator));
    }
}
