package com.ralderia.view.uil;

public class LocalAlbumManager {
}
