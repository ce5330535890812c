/**
 * Holds a world position and converts it to screen coordinates using fixed offsets and ten-bit
 * shifts.
 */
class WorldPoint {
    int x;
    int y;
    int z;
    int screenX;
    int screenY;
    int prevX;
    int prevY;

    final void updateScreenPosition() {
        screenX = (x + 90112) >> 10;
        screenY = ((y << 3) / 10 - z * 6 / 10 + 91136) >> 10;
    }

    WorldPoint(BasketBall_M2 basketBall) {
    }
}
