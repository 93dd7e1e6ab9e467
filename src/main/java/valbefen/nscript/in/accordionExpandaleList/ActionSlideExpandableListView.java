package valbefen.nscript.in.accordionExpandaleList;

/**
 * Declares nothing; only its type is used, for fields that are never assigned.
 */
public class ActionSlideExpandableListView {
}
