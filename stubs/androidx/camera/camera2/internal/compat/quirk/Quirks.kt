// Stand-in for CameraX's camera2 quirk classes, which no registry here serves: only what this code uses.
package androidx.camera.camera2.internal.compat.quirk

/**
 * Empty classes; CameraX's own quirk classes implement its Quirk interface.
 */
class TorchFlashRequiredFor3aUpdateQuirk(@JvmField val cameraCharacteristics: m.CharacteristicsGetter)

class SmallDisplaySizeQuirk

class ExtraSupportedSurfaceCombinationsQuirk

class CaptureSessionOnClosedNotCalledQuirk
