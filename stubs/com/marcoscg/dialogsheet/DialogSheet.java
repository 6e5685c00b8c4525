package com.marcoscg.dialogsheet;

/**
 * Stand-in for the DialogSheet library, which no registry here serves. The app only declares a
 * field of this type (FoldingCellListAdapter) and calls none of its members.
 */
public class DialogSheet {
}
