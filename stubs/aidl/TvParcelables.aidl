// Declares the framework parcelable that the TV device framework's binder interfaces use (read by
// aidl with -p); the device's own value objects are the structured parcelables beside it.
parcelable android.os.Message;
