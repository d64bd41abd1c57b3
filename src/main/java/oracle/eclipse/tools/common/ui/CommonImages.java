package oracle.eclipse.tools.common.ui;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

/**
 * Button images shared by the wizards. They come from the workbench's shared images where one
 * fits; the refresh image comes from the IDE bundle. Each descriptor is resolved when its image is
 * first made, so this class can be loaded before the workbench runs; an image that can't be found
 * is a blank 16x16 placeholder.
 */
public final class CommonImages {

	public static final ImageDescriptor DESC_BUTTON_ADD = new SharedImageDescriptor(ISharedImages.IMG_OBJ_ADD);

	public static final ImageDescriptor DESC_BUTTON_BROWSE = new SharedImageDescriptor(ISharedImages.IMG_OBJ_FOLDER);

	public static final ImageDescriptor DESC_BUTTON_DELETE = new SharedImageDescriptor(ISharedImages.IMG_TOOL_DELETE);

	public static final ImageDescriptor DESC_BUTTON_MOVE_LEFT = new SharedImageDescriptor(ISharedImages.IMG_TOOL_BACK);

	public static final ImageDescriptor DESC_BUTTON_MOVE_RIGHT = new SharedImageDescriptor(ISharedImages.IMG_TOOL_FORWARD);

	public static final ImageDescriptor DESC_DIAGRAM_REFRESH = new BundleImageDescriptor("org.eclipse.ui.ide", //$NON-NLS-1$
			"icons/full/elcl16/refresh_nav.png"); //$NON-NLS-1$

	private CommonImages() {
	}

	/**
	 * Returns the image of the descriptor. Images are shared through the JFace resource manager
	 * of the display, so the caller must not dispose them.
	 */
	public static Image createImage(final ImageDescriptor descriptor) {
		return JFaceResources.getResources().createImage(descriptor);
	}

	private static ImageData blank() {
		final ImageData data = new ImageData(16, 16, 1, new PaletteData(new RGB[] { new RGB(255, 255, 255),
				new RGB(0, 0, 0) }));
		data.transparentPixel = 0;
		return data;
	}

	/**
	 * Resolves to another descriptor on first use.
	 */
	private abstract static class LazyImageDescriptor extends ImageDescriptor {

		private ImageDescriptor resolved;

		protected abstract ImageDescriptor resolve();

		private synchronized ImageDescriptor delegate() {
			if (this.resolved == null) {
				try {
					this.resolved = resolve();
				}
				catch (RuntimeException e) {
					this.resolved = null;
				}
				if (this.resolved == null) {
					this.resolved = ImageDescriptor.createFromImageData(blank());
				}
			}
			return this.resolved;
		}

		@Override
		public ImageData getImageData(final int zoom) {
			return delegate().getImageData(zoom);
		}

		@Override
		@Deprecated
		public ImageData getImageData() {
			return getImageData(100);
		}
	}

	private static final class SharedImageDescriptor extends LazyImageDescriptor {

		private final String name;

		SharedImageDescriptor(final String name) {
			this.name = name;
		}

		@Override
		protected ImageDescriptor resolve() {
			if (!PlatformUI.isWorkbenchRunning()) {
				return null;
			}
			return PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(this.name);
		}
	}

	private static final class BundleImageDescriptor extends LazyImageDescriptor {

		private final String bundleId;

		private final String path;

		BundleImageDescriptor(final String bundleId, final String path) {
			this.bundleId = bundleId;
			this.path = path;
		}

		@Override
		protected ImageDescriptor resolve() {
			final Bundle bundle = Platform.getBundle(this.bundleId);
			if (bundle == null) {
				return null;
			}
			final URL url = FileLocator.find(bundle, new Path(this.path), null);
			return url != null ? ImageDescriptor.createFromURL(url) : null;
		}
	}
}
