/*
 * Formats a byte count as KB below 1 MiB, else MB.
 */
package app.files

fun Long.toSpaceShort(): String {
    return if (this < 1048576L) {
        String.format("%.2fKB", this.toDouble() / 1024)
    } else {
        String.format("%.2fMB", this.toDouble() / 1024 / 1024)
    }
}
