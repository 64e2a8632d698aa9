// Stand-in for the IDE platform: files on disk, read and written through java.io; writes are told to
// the file system listeners.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class LocalFileSystem {
  private static final LocalFileSystem INSTANCE = new LocalFileSystem();

  public static LocalFileSystem getInstance() {
    return INSTANCE;
  }

  public VirtualFile findFileByPath(String path) {
    return findFileByIoFile(new File(path));
  }

  public VirtualFile refreshAndFindFileByIoFile(File file) throws IOException {
    VirtualFile parent = findFileByIoFile(file.getParentFile());
    if (parent == null || !file.exists()) return null;
    // A create event goes out on every call, even for a file seen before; the platform fires it
    // only for new files.
    VirtualFileManager.getInstance().change(new VFileCreateEvent(parent, file.getName()), () -> {
    });
    return findFileByIoFile(file);
  }

  public VirtualFile findFileByIoFile(File file) {
    return file.exists() ? new LocalFile(file.getAbsoluteFile().toPath().normalize().toFile()) : null;
  }

  private static final class LocalFile extends VirtualFile {
    private final File myFile;

    private LocalFile(File file) {
      myFile = file;
    }

    @Override
    public String getName() {
      return myFile.getName();
    }

    @Override
    public String getPath() {
      return myFile.getPath();
    }

    @Override
    public boolean isDirectory() {
      return myFile.isDirectory();
    }

    @Override
    public boolean isWritable() {
      return myFile.canWrite();
    }

    @Override
    public boolean isValid() {
      return myFile.exists();
    }

    @Override
    public VirtualFile getParent() {
      File parent = myFile.getParentFile();
      return parent == null ? null : new LocalFile(parent);
    }

    @Override
    public VirtualFile[] getChildren() {
      File[] files = myFile.listFiles();
      if (files == null) return EMPTY_ARRAY;
      java.util.Arrays.sort(files);
      VirtualFile[] children = new VirtualFile[files.length];
      for (int i = 0; i < files.length; i++) children[i] = new LocalFile(files[i]);
      return children;
    }

    @Override
    public VirtualFile findChild(String name) {
      File child = new File(myFile, name);
      return child.exists() ? new LocalFile(child) : null;
    }

    @Override
    public VirtualFile createChildData(Object requestor, String name) throws IOException {
      Files.createFile(new File(myFile, name).toPath());
      return getInstance().refreshAndFindFileByIoFile(new File(myFile, name));
    }

    /**
     * No listener is told here; the platform fires a create event.
     */
    @Override
    public VirtualFile createChildDirectory(Object requestor, String name) throws IOException {
      Files.createDirectory(new File(myFile, name).toPath());
      return new LocalFile(new File(myFile, name));
    }

    /**
     * No listener is told here; the platform fires a delete event.
     */
    @Override
    public void delete(Object requestor) throws IOException {
      try (java.util.stream.Stream<java.nio.file.Path> paths = Files.walk(myFile.toPath())) {
        for (java.nio.file.Path path : paths.sorted(java.util.Comparator.reverseOrder()).toList()) Files.delete(path);
      }
    }

    @Override
    public void setBinaryContent(byte[] content) throws IOException {
      VirtualFileManager.getInstance().change(new VFileContentChangeEvent(this), () -> Files.write(myFile.toPath(), content));
    }

    @Override
    public byte[] contentsToByteArray() throws IOException {
      return Files.readAllBytes(myFile.toPath());
    }

    /**
     * This stamp is the time on disk; the platform's stamp is a counter raised on each change.
     */
    @Override
    public long getModificationStamp() {
      return myFile.lastModified();
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof LocalFile && ((LocalFile)o).myFile.equals(myFile);
    }

    @Override
    public int hashCode() {
      return myFile.hashCode();
    }
  }
}
