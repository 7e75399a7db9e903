/*
 * Output options that carry one file, wrapped in FileOptions.
 */
package app.dispatch

import java.io.File

class OutputOptions(@JvmField val fileOptions: FileOptions)

class FileOptions(@JvmField val file: File)
