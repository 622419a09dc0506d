/*
 * Supplies text, images and palette metadata for control model elements. Each getter accepts any
 * object but answers only for IControl instances, and returns null for anything else. For a
 * control, it wraps the element in a fresh ControlUIBridge and returns that bridge's value. Images
 * are built from the control's icon path, or from a bundled default icon when the control has
 * none. The absolute path of the default icon is resolved once and then kept. Created SWT images
 * are stored in the plugin's image registry under their path string, so each path is loaded only
 * once.
 */
package com.bea.workshop.controls.ui;

import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.controls.core.model.IControl;
import com.bea.workshop.controls.core.model.friend.ControlUIBridge;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ControlsLabelProvider 
extends LabelProvider
implements IControlsLabelProvider 
{

	/**
	 * This path is relative to the root of the ControlsUiPlugin bundle and is turned into an
	 * absolute path by getIconPath(String).
	 */
	private static final String DEFAULT_ICON_REL_PATH = "icons/control-default-16.png";
	/**
	 * Filled lazily by getDefaultIconPath. It stays null while resolution fails, so a failed
	 * lookup is tried again on the next call.
	 */
	private String _defaultIconPath = null;
	
	/**
	 * @param element
	 * @return the description.
	 * @see com.bea.workshop.controls.ui.IControlsLabelProvider#getDescription(java.lang.Object)
	 */
	public String getDescription(Object element) {
      // Non-IControl elements, including null, get null. A new bridge is created on every call, so
      // nothing is cached between calls.
      if (element instanceof IControl)
         return new ControlUIBridge((IControl)element).getDescription();
		return null;
	}

	/**
	 * @param element
	 * @return the group.
	 * @see com.bea.workshop.controls.ui.IControlsLabelProvider#getGroup(java.lang.Object)
	 */
	public String getGroup(Object element) {
      if (element instanceof IControl)
         return new ControlUIBridge((IControl)element).getGroup();
		return null;
	}

	/**
	 * @param element
	 * @return the group priority.
	 * @see com.bea.workshop.controls.ui.IControlsLabelProvider#getGroupPriority(java.lang.Object)
	 */
	public Integer getGroupPriority(Object element) {
      if (element instanceof IControl)
         return new ControlUIBridge((IControl)element).getGroupPriority();
		return null;
	}

	/**
	 * @param element
	 * @return the include in palette flag.
	 * @see com.bea.workshop.controls.ui.IControlsLabelProvider#getIncludeInPalette(java.lang.Object)
	 */
	public Boolean getIncludeInPalette(Object element) {
      if (element instanceof IControl)
         return new ControlUIBridge((IControl)element).getIncludeInPalette();
		return null;
	}

	/**
	 * @param element
	 * @return the palette priority.
	 * @see com.bea.workshop.controls.ui.IControlsLabelProvider#getPalettePriority(java.lang.Object)
	 */
	public Integer getPalettePriority(Object element) {
      if (element instanceof IControl)
         return new ControlUIBridge((IControl)element).getPalettePriority();
		return null;
	}

	/**
	 * @param element
	 * @return the priority.
	 * @see com.bea.workshop.controls.ui.IControlsLabelProvider#getPriority(java.lang.Object)
	 */
	public Integer getPriority(Object element) {
      if (element instanceof IControl)
         return new ControlUIBridge((IControl)element).getPriority();
		return null;
	}

	/**
	 * @param element
	 * @return the image.
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object element) {
      // Only controls get an image. The default icon is used only when the control's own icon path
      // is null.
      if (element instanceof IControl)
      {
        String iconPath = getIconPath(element);
        if (iconPath == null) {
        	iconPath = getDefaultIconPath();
        }
		// This calls the String overload, which checks the plugin image registry before building a
		// new image.
		return getImage(iconPath);
      }
		return null;
	}

	/**
	 * @param element
	 * @return the icon path.
	 * @see com.bea.workshop.controls.ui.IControlsLabelProvider#getIconPath(java.lang.Object)
	 */
	public String getIconPath(Object element) {
      if (element instanceof IControl)
         return new ControlUIBridge((IControl)element).getIconPath();
		return null;
	}

	/**
	 * @param element
	 * @return the text.
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) {
      if (element instanceof IControl)
         return new ControlUIBridge((IControl)element).getLabel();
		return null;
	}

    /**
     * Resolves and caches the default icon's absolute path. Because the cache check is on null, a
     * null result is not remembered.
     */
    private String getDefaultIconPath() {
      if (_defaultIconPath == null)
        _defaultIconPath = getIconPath(DEFAULT_ICON_REL_PATH);
      return _defaultIconPath;
    }

   /**
    * Turns a bundle-relative path into an absolute file-system path. Platform.find locates the
    * entry inside the plugin bundle, and asLocalURL converts it to a local file URL. The path of
    * that URL then becomes a File. An IOException is logged and null is returned.
    */
   protected String getIconPath(String relPathString) {
     String path = null;
     try {
       IPath relPath = new Path(relPathString);
       URL relIconURL = Platform.find(ControlsUiPlugin.getDefault().getBundle(), relPath);
       URL iconURL = Platform.asLocalURL(relIconURL);
       File iconFile = new File(iconURL.getPath());
       path = iconFile.getAbsolutePath();
     }
     catch (IOException e) {
       LoggingService.logException(ControlsUiPlugin.getDefault(), e);
     }
     return path;
   }

   /**
    * Uses the icon path string as the registry key. On a hit it returns the cached Image. On a
    * miss it builds the image from a file URL and stores it, so later calls with the same path
    * reuse that one Image.
    */
   protected Image getImage(String iconPath) {
     Image image = ControlsUiPlugin.getDefault().getImageRegistry().get(iconPath);
     if (image == null) {
       ImageDescriptor descriptor;
       try {
         descriptor = ImageDescriptor.createFromURL(new File(iconPath).toURL());
       } catch (MalformedURLException e) {
         ControlsUiPlugin.log(e);
         return null;
       }
       image = descriptor.createImage();
       // Only a non-null image is cached, so a failed creation is tried again on the next request
       // for that path.
       if (image != null) {
         ControlsUiPlugin.getDefault().getImageRegistry().put(iconPath, image);
       }
     }
     return image;
   }
}
