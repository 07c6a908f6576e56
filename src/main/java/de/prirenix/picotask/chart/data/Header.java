/*
 * Marker type; EMPTY is the shared default header with no members.
 */
package de.prirenix.picotask.chart.data;

public interface Header {
    Header EMPTY = new Header() {};
}
