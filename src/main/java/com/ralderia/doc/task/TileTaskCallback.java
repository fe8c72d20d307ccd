/*
 * Receives finished tile jobs for one TileRenderer. A bitmap is kept only if the renderer still
 * shows the job's page at the same content width and the job is still its region's entry in
 * renderTiles. Rejected jobs that carry a bitmap return it to the session.
 */
package com.ralderia.doc.task;

class TileTaskCallback implements DocTask.DocTaskCallback
{
    final TileRenderer owner;
    
    TileTaskCallback(TileRenderer owner) 
    {
        this.owner = owner; 
    }
    
    @Override
    public void onFinished(DocTask task)
    {
        RenderJob handler = (RenderJob)task;
        boolean valid = false;
        if (owner.pageIndex == handler.pageIndex)
        {
            PageItem.tileRegion.setRect(handler.region);
            if ((handler.renderSize.x == owner.contentSize.x) &&
                    (owner.renderTiles.get(PageItem.tileRegion) == handler))
            {
                owner.renderTiles.remove(PageItem.tileRegion);
                valid = !((RenderJob)task).isCanceled(); //任务是否未被取消
            }
        }
        
        //如果任务结束，并且有效
        if (task.isDone() && valid)
        {   //已经渲染出的bitmap，把他加入到tiles
            owner.tiles.put(new TileRegion(handler.region), new Tile(handler.bitmap));
            
            //通知界面绘制
            if (false == owner.view.isBusy())
            {
                // Shifts from content coordinates into item coordinates by the margins.
                PageItem.tileRegion.rect.offset(10, 20);
                owner.invalidate(PageItem.tileRegion.rect);
            }
        }
        else if (handler.bitmap != null)
            owner.manager.getSession().recycleTileBitmap(((RenderJob)task).bitmap);
    }
}
