/*
 * Nearby-cinema model combining three sources of data: the inherited FilmInfoDto fields, a list of
 * FilmListInfoDto rows, and a separate FilmInfoDto for detail. The list is null until set, and the
 * setter keeps the caller's list itself.
 */
package cn.com.dalnofen.mydarling.service.model;

import cn.com.dalnofen.mydarling.service.dto.FilmInfoDto;
import cn.com.dalnofen.mydarling.service.dto.FilmListInfoDto;

import java.util.List;

/***
 * 周边影院Model
 */
public class FilmInfoModel extends FilmInfoDto {
    private static final long serialVersionUID = -5041849725764626594L;

    private List<FilmListInfoDto> filmList;

    /**
     * Starts as an empty FilmInfoDto, so getDetailDto returns a usable object unless
     * setDetailDto(null) has been called.
     */
    private FilmInfoDto detailDto = new FilmInfoDto();

    public List<FilmListInfoDto> getFilmList() {
        return filmList;
    }

    public void setFilmList(List<FilmListInfoDto> filmList) {
        this.filmList = filmList;
    }

    public FilmInfoDto getDetailDto() {
        return detailDto;
    }

    public void setDetailDto(FilmInfoDto detailDto) {
        this.detailDto = detailDto;
    }
}
