package valbefen.nscript.in.accordionExpandaleList;

/**
 * Declares nothing; only its type is used, for a field that is never assigned.
 */
public class SlideExpandableListAdapter {
}
