/*
 * An empty configuration type with no fields or behavior.
 */
package config

class CameraConfig
