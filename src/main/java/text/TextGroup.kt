/*
 * An empty type handed to message sinks through onTextGroup.
 */
package text

class TextGroup
