/*
 * Three named load states; declaration order fixes each constant's ordinal.
 */
package app.asdk.util;

public enum LoadStatus {
    Retry,
    Normal,
    StatusCorrect;
}
