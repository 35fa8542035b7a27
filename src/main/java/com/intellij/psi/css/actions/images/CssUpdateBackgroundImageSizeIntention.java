/*
 * Sets a CSS block's height and width to the pixel size of a background image it references.
 * isAvailable and invoke collect URIs the same way: those found from the caret element, or else
 * all background-image URLs in the enclosing block. invoke sizes file images through the image
 * index, falling back to decoding the file, and sizes data URIs by decoding them under a modal
 * progress. If every size matches, or in unit test mode, the first URI is applied directly;
 * otherwise a chooser lists each URI with its size. updateSize writes height, then width, in one
 * write command.
 */
package com.intellij.psi.css.actions.images;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.css.util.CssImageUtil;
import com.intellij.diagnostic.AttachmentFactory;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssUri;
import com.intellij.psi.css.actions.CssBaseElementAtCaretIntentionAction;
import com.intellij.psi.css.util.CssUriUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.IntroduceTargetChooser;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.io.URLUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import org.intellij.images.index.ImageInfoIndex;
import org.intellij.images.util.ImageInfoReader;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssUpdateBackgroundImageSizeIntention extends CssBaseElementAtCaretIntentionAction {

  private static final String EMPTY_STRING = "";
  private static final Logger LOG = Logger.getInstance(CssUpdateBackgroundImageSizeIntention.class);

  @Override
  public void invoke(@NotNull final Project project, final Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // Stops when the element's file cannot be made writable.
    if (!FileModificationService.getInstance().preparePsiElementForWrite(element)) return;
    // Stays true only while each new size equals the one before it, e.g. 16x16 then 16x16 keeps it
    // true, and 16x16 then 32x16 clears it.
    boolean allSizesAreEqual = true;
    ImageInfoReader.Info lastAddedInfo = null;
    // The linked map keeps discovery order, so its first entry is the first URI found.
    final Map<CssUri, ImageInfoReader.Info> uri2size = ContainerUtil.newLinkedHashMap();
    CssBlock block = PsiTreeUtil.getParentOfType(element, CssBlock.class, false);
    if (block != null) {
      Collection<CssUri> imageUris = CssImageUtil.findBackgroundImageUris(element);
      if (imageUris.isEmpty()) {
        imageUris = CssImageUtil.findBackgroundImageUrlsInBlock(block);
      }
      for (CssUri imageUri : imageUris) {
        // Only the first resolved file is measured. A URI that resolves to no file and is not a
        // data URI is skipped.
        VirtualFile file = ContainerUtil.getFirstItem(CssImageUtil.getImageFiles(imageUri));
        if (file != null) {
          ImageInfoReader.Info info = getImageInfo(project, file);
          uri2size.put(imageUri, info);
          allSizesAreEqual &= lastAddedInfo == null || lastAddedInfo.equals(info);
          lastAddedInfo = info;
        }
        else if (CssUriUtil.isDataUri(imageUri)) {
          final byte[] imageBytes = URLUtil.getBytesFromDataUri(imageUri.getValue());
          if (imageBytes != null) {
            ImageInfoReader.Info info = calculateImageInfoInBackground(project, imageBytes);
            uri2size.put(imageUri, info);
            allSizesAreEqual &= lastAddedInfo == null || lastAddedInfo.equals(info);
            lastAddedInfo = info;
          }
          else {
            // An undecodable data URI is still listed with the zero-size marker and forces the
            // chooser. Picking it ends in the size error hint of updateSize.
            uri2size.put(imageUri, EMPTY_IMAGE_INFO);
            allSizesAreEqual = false;
          }
        }
      }
    }
    if (uri2size.isEmpty()) {
      CommonRefactoringUtil.showErrorHint(project, editor, CssBundle.message("css.intentions.update.background.image.size.error"), "", null);
      return;
    }
    // Unit tests never see the popup and always take the first entry.
    if (allSizesAreEqual || ApplicationManager.getApplication().isUnitTestMode()) {
      final Map.Entry<CssUri, ImageInfoReader.Info> item = ContainerUtil.getFirstItem(uri2size.entrySet());
      assert item != null;
      // block is non-null here, since entries are only added when a block was found.
      updateSize(block, item.getKey(), editor, item.getValue());
    }
    else {
      IntroduceTargetChooser.showChooser(editor, ContainerUtil.newArrayList(uri2size.keySet()),
                                         new Pass<CssUri>() {
                                           @Override
                                           public void pass(@NotNull CssUri uri) {
                                             updateSize(block, uri, editor, uri2size.get(uri));
                                           }
                                         },
                                         new Function<CssUri, String>() {
                                           @Override
                                           public String fun(CssUri uri) {
                                             String result;
                                             if (CssUriUtil.isDataUri(uri)) {
                                               // data URIs are long, so only their beginning is shown
                                               String value = uri.getValue();
                                               // Cuts the label to 30 characters plus "...", e.g. a
                                               // 200-character URI shows its first 30. A shorter
                                               // value is shown whole, still followed by "...".
                                               result = value.substring(0, Math.min(30, value.length())) + "...";
                                             }
                                             else {
                                               result = uri.getValue();
                                             }
                                             ImageInfoReader.Info info = uri2size.get(uri);
                                             // Labels look like "img/a.png (16x32)".
                                             return info != null ? String.format("%s (%dx%d)", result, info.width, info.height) : result;
                                           }
                                         }, "Images");
    }
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) return false;
    CssBlock block = PsiTreeUtil.getParentOfType(element, CssBlock.class, false);
    if (block != null) {
      Collection<CssUri> imageUris = CssImageUtil.findBackgroundImageUris(element);
      if (imageUris.isEmpty()) {
        imageUris = CssImageUtil.findBackgroundImageUrlsInBlock(block);
      }
      for (CssUri imageUri : imageUris) {
        Collection<VirtualFile> files = CssImageUtil.getImageFiles(imageUri);
        // Offers the intention once any URI resolves to exactly one file or is a data URI. The
        // label reads "insert" when the block has neither height nor width, and "update"
        // otherwise.
        if (files.size() == 1 || CssUriUtil.isDataUri(imageUri)) {
          setText(block.findDeclaration("height") == null && block.findDeclaration("width") == null
                  ? CssBundle.message("css.intentions.insert.background.image.size")
                  : CssBundle.message("css.intentions.update.background.image.size"));
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Zero-size marker. updateSize treats any non-positive width or height as a failed measurement.
   */
  private static final ImageInfoReader.Info EMPTY_IMAGE_INFO = new ImageInfoReader.Info(0, 0, 0);

  /**
   * Decodes under a cancellable modal progress. Cancellation, bytes the reader does not recognise
   * or any failure yield the zero-size marker.
   */
  private static ImageInfoReader.Info calculateImageInfoInBackground(final Project project, final byte[] imageBytes) {
    try {
      // Runs the decode synchronously behind a cancellable modal progress titled "Calculating
      // Image Size".
      ImageInfoReader.Info info = ProgressManager.getInstance().runProcessWithProgressSynchronously(new ThrowableComputable<ImageInfoReader.Info, Exception>() {
        @Override
        public ImageInfoReader.Info compute() throws Exception {
          return ImageInfoReader.getInfo(imageBytes);
        }
      }, "Calculating Image Size", true, project);
      return info != null ? info : EMPTY_IMAGE_INFO;
    }
    catch (Exception e) {
      return EMPTY_IMAGE_INFO;
    }
  }

  @NotNull
  private static ImageInfoReader.Info getImageInfo(@NotNull Project project, @NotNull VirtualFile file) {
    // Accumulator filled by the index processor. It starts at 0x0, so a file with no index entry
    // can be detected below.
    final ImageInfoReader.Info info = new ImageInfoReader.Info(0, 0, 0);
    ImageInfoIndex.processValues(file, new FileBasedIndex.ValueProcessor<ImageInfoIndex.ImageInfo>() {
      @Override
      public boolean process(VirtualFile file, ImageInfoIndex.ImageInfo value) {
        info.width = value.width;
        info.height = value.height;
        // Returning false stops after the first indexed value.
        return false;
      }
    }, project);
    // A 0x0 size means the index gave nothing usable, so the file bytes are decoded instead. A
    // read failure returns the 0x0 info, which updateSize reports as an error.
    if (info.width == 0 && info.height == 0) {
      try {
        return calculateImageInfoInBackground(project, file.contentsToByteArray());
      }
      catch (IOException e) {
        return info;
      }
    }
    return info;
  }

  private static void updateSize(final CssBlock block, final CssUri imageUri, final Editor editor, final ImageInfoReader.Info size) {
    new WriteCommandAction(block.getProject(), imageUri.getContainingFile()) {
      @Override
      protected void run(@NotNull Result result) throws Throwable {
        // Writes only when both dimensions are positive, e.g. 32x16 becomes "height: 16px" and
        // "width: 32px".
        if (size.width > 0 && size.height > 0) {
          final CssDeclaration anchor = PsiTreeUtil.getParentOfType(imageUri, CssDeclaration.class);
          // Height is written first. Insertion may return a different block, so width is written
          // into the block this call returns. Both use the declaration holding the image URI as
          // their anchor.
          CssBlock newBlock = updateOrInsertSize("height", size.height + "px", block, anchor);
          // Logs a failed assertion with the document text attached when no block came back.
          LOG.assertTrue(newBlock != null, AttachmentFactory.createAttachment(editor.getDocument()));
          updateOrInsertSize("width", size.width + "px", newBlock, anchor);
        }
        else {
          CommonRefactoringUtil.showErrorHint(block.getProject(), editor, CssBundle.message("css.intentions.update.background.image.calculate.size.error"), "", null);
        }
      }
    }.execute();
  }

  @Nullable
  private static CssBlock updateOrInsertSize(String propertyName, String newValue, CssBlock block, CssDeclaration anchor) {
    // An existing declaration is changed in place and the same block is returned. Otherwise a new
    // declaration is added at the anchor, and the block that now encloses it is returned for the
    // next write.
    CssDeclaration property = block.findDeclaration(propertyName, false);
    if (property == null) {
      CssDeclaration declaration = block.addDeclaration(propertyName, newValue, anchor);
      return PsiTreeUtil.getParentOfType(declaration, CssBlock.class);
    }
    else {
      property.setValue(newValue);
      return block;
    }
  }

  @NotNull
  @Override
  public String getFamilyName() {
    //noinspection ConstantConditions
    return CssBundle.message("css.intentions.update.background.image.size");
  }
}
